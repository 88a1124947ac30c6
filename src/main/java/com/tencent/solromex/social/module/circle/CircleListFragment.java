/*
 * Lists a user's circles in a RecyclerView built in code. The arguments set uid, which falls back
 * to the signed-in user, before the list is built. refreshList reads the joined circles from local
 * user info and, only on the signed-in user's own list, the visible circles not yet joined. It
 * flattens both into typed rows with section titles and gaps. CircleListAdapter maps each row type
 * to one of three view kinds and opens a circle's detail page on click. refreshList runs when the
 * view is created and again on each resume.
 */
package com.tencent.solromex.social.module.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.circle.detail.CircleDetailFragment;
import com.tencent.solromex.social.module.circle.view.CircleListItemView;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import solromex.ArticleConf;
import solromex.Profile;

/**
 * The circles a user has joined and, on the user's own list, the visible circles not joined yet.
 * Arguments: "uid" (whose circles), "style", "key_no_show_title".
 */
public class CircleListFragment extends BaseTitleBarFragment {

    private long uid;
    private int style;
    private boolean noShowTitle;

    private CircleListAdapter adapter;

    /**
     * A null activity opens nothing. This method never sets "key_no_show_title", so pages opened
     * through it show their title.
     */
    public static void open(BaseFragmentActivity activity, int style, long uid) {
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("style", style);
        args.putLong("uid", uid);
        activity.startFragment(new CircleListFragment(), args, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getLong("uid", 0);
            // When an argument is absent the defaults are uid 0, style 1 and title shown.
            style = args.getInt("style", 1);
            noShowTitle = args.getBoolean("key_no_show_title", false);
        }
        // A missing or non-positive uid means the signed-in user's own list.
        if (uid <= 0) {
            uid = AccountManager.getInstance().getUserId2();
        }

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new CircleListAdapter(inflater.getContext());
        recyclerView.setAdapter(adapter);
        // The adapter must exist before refreshList runs, because refreshList writes its rows into
        // it.
        refreshList();
        return recyclerView;
    }

    @Override
    protected void initTitleBar() {
        if (noShowTitle) {
            return;
        }
        // uid is compared with the signed-in id, so passing your own uid explicitly also gives
        // "我的圈子".
        boolean isOwn = uid == AccountManager.getInstance().getUserId2();
        getTitleBar().setTitle(isOwn ? "我的圈子" : "TA的圈子");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Joining or leaving a circle on its detail page changes the lists.
        if (adapter != null) {
            refreshList();
        }
    }

    private void refreshList() {
        boolean isOwn = uid == AccountManager.getInstance().getUserId2();
        CircleInfoModel.CircleInfoDao dao = DatabaseHelper.getCircleInfoDao();
        List<Integer> joinedCircleIds = new ArrayList<>();
        List<CircleListItem> joinedItems = new ArrayList<>();
        List<CircleListItem> otherItems = new ArrayList<>();

        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
        if (userInfo != null && userInfo.getCircleList() != null) {
            for (Profile.CircleItem item : userInfo.getCircleList()) {
                ArticleConf.ArticleCircleConf conf = ArticleConfigUtil.getCircle(item.getCircleId());
                // Joined circles missing from the article config are dropped, and their ids are
                // not recorded as joined.
                if (conf == null) {
                    continue;
                }
                joinedCircleIds.add(item.getCircleId());
                CircleListItem listItem = new CircleListItem(2, conf, item);
                if (dao != null) {
                    // Member and post counts come from the local database when it is available;
                    // otherwise circleInfo stays null.
                    listItem.circleInfo = dao.query(item.getCircleId());
                }
                joinedItems.add(listItem);
            }
        }
        // Only the user's own list suggests other circles; for another user, otherItems stays
        // empty.
        if (isOwn) {
            List<ArticleConf.ArticleCircleConf> visibleCircles = ArticleConfigUtil.getVisibleArticleCircles();
            if (visibleCircles != null) {
                for (ArticleConf.ArticleCircleConf conf : visibleCircles) {
                    // The ids are boxed Integers, and contains compares them with equals, so equal
                    // values match even as different objects.
                    if (!joinedCircleIds.contains(conf.getCircleId())) {
                        otherItems.add(new CircleListItem(3, conf, null));
                    }
                }
            }
        }

        List<CircleListItem> items = new ArrayList<>();
        // For an own list with 2 joined and 3 other circles, the rows are: title, 2 joined, gap
        // (type 1), title "发现圈子", 3 others, 8 rows in all. With none joined they are: title, gap
        // (type 4), 3 others.
        if (joinedItems.size() > 0) {
            if (isOwn) {
                // Another user's list gets no section title, only the joined rows.
                items.add(new CircleListItem("已加入的圈子"));
            }
            items.addAll(joinedItems);
        }
        if (otherItems.size() > 0) {
            if (joinedItems.size() > 0) {
                items.add(new CircleListItem(1, null, null));
                items.add(new CircleListItem("发现圈子"));
            } else {
                items.add(new CircleListItem("还未加入圈子，你可能感兴趣的圈子"));
                items.add(new CircleListItem(4, null, null));
            }
            items.addAll(otherItems);
        }
        adapter.setItems(items);
    }

    /**
     * One row: 0 a section title, 1 and 4 a gap, 2 a joined circle, 3 a circle not joined.
     */
    public static class CircleListItem {
        public int type;
        public String title;
        public ArticleConf.ArticleCircleConf circleConf;
        public Profile.CircleItem circleItem;
        /**
         * Set only for joined rows, and only when the database query returns a result.
         */
        public CircleInfoModel circleInfo;

        /**
         * Title rows are always type 0 and carry no circle.
         */
        public CircleListItem(String title) {
            this.type = 0;
            this.title = title;
        }

        public CircleListItem(int type, ArticleConf.ArticleCircleConf circleConf, Profile.CircleItem circleItem) {
            this.type = type;
            this.circleConf = circleConf;
            this.circleItem = circleItem;
        }
    }

    public static class CircleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context context;
        private final List<CircleListItem> items = new ArrayList<>();

        public CircleListAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<CircleListItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            // A full refresh: every row is rebound after the list changes.
            notifyDataSetChanged();
        }

        public void setData(List<CircleListItem> list) {
            setItems(list);
        }

        @Override
        public int getItemViewType(int position) {
            int type = items.get(position).type;
            // Types 1 and 4 are both gaps, so they share view type 1 and their holders can be
            // recycled for each other; 0, 2 and 3 pass through unchanged.
            return type == 4 ? 1 : type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Type 0 gets a title TextView, type 1 a blank gap, and types 2 and 3 share
            // CircleListItemView.
            if (viewType == 0) {
                TextView titleView = new TextView(context);
                int padding = (int) (15 * VitualDom.getDensity());
                titleView.setPadding(padding, padding, padding, padding / 3);
                titleView.setTextSize(13);
                view = titleView;
            } else if (viewType == 1) {
                view = new View(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (10 * VitualDom.getDensity())));
                // Returning here keeps the gap's fixed 10 dp height from being replaced by the
                // WRAP_CONTENT params below.
                return new RecyclerView.ViewHolder(view) {
                };
            } else {
                view = new CircleListItemView(context);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CircleListItem item = items.get(position);
            // The view's class picks the binding: gaps are plain Views that match neither branch,
            // so they bind nothing.
            if (holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(item.title);
            } else if (holder.itemView instanceof CircleListItemView) {
                // Joined circles show member and post counts, the others their intro.
                ((CircleListItemView) holder.itemView).bindData(item.circleConf, item.circleInfo, item.type == 2);
                // The listener is set again on every bind, so a recycled view opens the circle of
                // its current row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the detail page needs an activity context; rows without a circle
                        // config do nothing on click.
                        if (item.circleConf != null && v.getContext() instanceof BaseFragmentActivity) {
                            CircleDetailFragment.open(item.circleConf.getCircleId(), (BaseFragmentActivity) v.getContext());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
