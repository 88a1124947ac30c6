/*
 * Lists the users from recent PK games, with each row binding only a user id to an avatar and a
 * nickname view. The first screen shows the history HomeDataManager holds under key 0, then enters
 * the refreshing state on the next frame. A refresh fetches the history and, on success, reads the
 * list again from HomeDataManager and redraws it. The adapter reads the items field at bind time,
 * so each reassignment followed by notifyDataSetChanged shows the new list.
 */
package com.tencent.solromex.social.module.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.home.GetRecentPKHistoryListRequestBase;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.home.HomeDataManager;

import java.util.ArrayList;
import java.util.List;

import solromex.Profile;

import org.jetbrains.annotations.NotNull;

/**
 * List of the users met in recent PK games, refreshed by pull-down.
 */
public class RecentPkFragment extends BaseTitleBarFragment {
    /**
     * Key of the history in HomeDataManager; 0 asks for every gender.
     */
    private static final int ALL_GENDERS = 0;

    /**
     * This is set in initInflateViewInner and used in syncRenderFirstScreen, so the view must be
     * inflated first.
     */
    private PullToRefreshRecyclerView<RecyclerView> listView;
    private PkAdapter adapter;
    /**
     * Starts as an empty list so the adapter can count items before the first read. It is later
     * replaced whole, not edited in place.
     */
    private List<Profile.PKHistoryItem> items = new ArrayList<>();

    /**
     * A null activity is ignored and no fragment is started.
     */
    public static void start(BaseFragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        activity.startFragment(new RecentPkFragment(), args, true, 1, true);
    }

    /**
     * The fragment takes no arguments; start passes an empty bundle.
     */
    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("最近PK");
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        // Only the view with id recycler is used from this layout, which is inflated without a
        // parent.
        View rootView = layoutInflater.inflate(R.layout.fragment_kaihei_online_friends, null, false);
        listView = rootView.findViewById(R.id.recycler);
        return rootView;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // The pull-to-refresh wrapper holds the real RecyclerView, and the layout manager and
        // adapter are set on that inner view.
        RecyclerView recyclerView = listView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new PkAdapter();
        recyclerView.setAdapter(adapter);

        // The cached history shows at once; the refresh below replaces it.
        items = HomeDataManager.getInstance().getRecentPKHistory(ALL_GENDERS);
        adapter.notifyDataSetChanged();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                HomeDataManager.getInstance().fetchRecentPKHistory(ALL_GENDERS, new IResultListener<GetRecentPKHistoryListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetRecentPKHistoryListRequestBase.ResponseInfo data) {
                        // The spinner stops first. The response itself is not read here; the list
                        // is taken again from HomeDataManager under the same key.
                        listView.onRefreshComplete();
                        items = HomeDataManager.getInstance().getRecentPKHistory(ALL_GENDERS);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On error only the spinner stops, and the previously shown list stays as
                        // it was.
                        Logger.e("RecentPkFragment", "fetchRecentPKHistory error " + errorCode + " " + errorMsg);
                        listView.onRefreshComplete();
                    }
                });
            }
        });
        // Posting defers the refresh until the view is attached. The check avoids restarting a
        // refresh that is already running.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (!listView.isRefreshing()) {
                    listView.setRefreshing();
                }
            }
        });
    }

    /**
     * This screen watches no database tables, so there is nothing to register or unregister.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    private class PkAdapter extends RecyclerView.Adapter<PkViewHolder> {
        @NonNull
        @Override
        public PkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_pk, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PkViewHolder holder, int position) {
            // Only the uid of each history item is used; no other field reaches the row.
            long uid = items.get(position).getUid();
            holder.avatar.setUserId(uid);
            holder.nick.setUserId(uid);
        }

        @Override
        public int getItemCount() {
            // The count follows whichever list was last assigned to items.
            return items.size();
        }
    }

    /**
     * Static, so holders keep no reference to the fragment, and the views are looked up once per
     * inflated row.
     */
    private static class PkViewHolder extends RecyclerView.ViewHolder {
        final AvatarRoundImageView avatar;
        final AvatarTextView nick;

        PkViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nick = itemView.findViewById(R.id.nick);
        }
    }
}
