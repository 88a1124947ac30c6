/*
 * Horizontal strip of admin avatars and nicknames for an official group room. setAdminList(roomId)
 * reads the admin uids from ConfigUtil, hands the list to AdminAdapter, redraws it, and asks
 * UserInfoManager to fetch info when the list is not empty. Each row passes its uid to the avatar
 * and nick views, and tapping the avatar opens that user's personal page through the fragment
 * given to setmFragment. That fragment must be set, and attached to a BaseFragmentActivity, before
 * a tap.
 */
package com.tencent.solromex.social.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.util.ScreenManager;

import java.util.List;

public class HomePageAdminListWidget extends FrameLayout {

    View container;
    RecyclerView recyclerView;

    AdminAdapter adminAdapter;

    LinearLayoutManager layoutManager;

    /**
     * Null until setmFragment is called; avatar clicks dereference it.
     */
    BaseFragment fragment;

    public HomePageAdminListWidget(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HomePageAdminListWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomePageAdminListWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setmFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initViews() {
        inflate(getContext(), R.layout.home_page_admin_list, this);

        container = findViewById(R.id.container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setFocusableInTouchMode(false);
        // Horizontal and not reversed, so admins run left to right in config order.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adminAdapter = new AdminAdapter(getContext());
        recyclerView.setAdapter(adminAdapter);
    }

    /**
     * A null or empty list shows no rows and skips the user info fetch.
     */
    public void setAdminList(int roomId) {
        List<Long> list = ConfigUtil.getOfficialGroupAdminUids(roomId);
        adminAdapter.setUids(list);
        refreshAdapter();

        if (list != null && list.size() > 0) {
            // The fetch has no listener, so the rows themselves take care of showing the fetched
            // info.
            UserInfoManager.fetchUserInfoList(list, null);
        }
    }

    private void refreshAdapter() {
        adminAdapter.notifyDataSetChanged();
    }

    private class AdminAdapter extends RecyclerView.Adapter<AdminViewHolder> {

        /**
         * The list from setUids, held by reference; while it is null, getItemCount returns 0.
         */
        List<Long> uidList = null;


        private Context context;
        private LayoutInflater inflater;

        public AdminAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setUids(List<Long> uids) {
            this.uidList = uids;
        }


        /**
         * The row is inflated without a parent, so its size is set here: 45dp wide, wrapping its
         * height, with a 10dp right margin. At density 3.0 that gives 135px and 30px.
         */
        public AdminViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.item_groupchatsettings, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ScreenManager.getDensity() * 45), LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) (ScreenManager.getDensity() * 10), 0);
            convertView.setLayoutParams(params);
            AdminViewHolder viewHolder = new AdminViewHolder(convertView);
            return viewHolder;
        }

        public void bindHolder(AdminViewHolder holder, int position) {
            // Falls back to 0 when no list is set, and bindUser ignores it.
            long uid = uidList != null ? uidList.get(position) : 0;
            holder.bindUser(uid);
        }

        @Override
        public int getItemCount() {
            return uidList != null ? uidList.size() : 0;
        }

        @Override
        public AdminViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(AdminViewHolder holder, int position) {
            bindHolder(holder, position);
        }
    }

    private class AdminViewHolder extends RecyclerView.ViewHolder {

        AvatarRoundImageView avatarView;
        AvatarTextView nickView;

        public AdminViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarRoundImageView)itemView.findViewById(R.id.avatar);
            nickView = (AvatarTextView)itemView.findViewById(R.id.nick);
        }

        public void bindUser(final long uid) {
            // Only positive uids are bound and given a click listener.
            if (uid > 0) {
                avatarView.setUserId(uid);
                nickView.setUserId(uid);
                avatarView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment's activity is cast to BaseFragmentActivity to open the
                        // personal page.
                        PersonalFragment.launchByUid(uid, (BaseFragmentActivity) fragment.getActivity());
                    }
                });
            }
        }
    }

}
