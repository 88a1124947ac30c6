/*
 * Shows the users muted in one game's chat room and lets a tap on a row lift that user's mute. The
 * game id arrives in the arguments bundle that launch writes. The list is read from
 * HomePageChatManager's getForbiddenUsers and copied into the adapter by showList. It is re-read
 * on pull-down, on the async load step, and whenever a FORBIDDEN_USER_LIST_CHANGE event is
 * delivered. Rows hand the user id to avatar and name widgets. The unmute tap asks the manager to
 * cancel the mute and reload its own list; the screen itself is only re-read by one of the three
 * triggers above.
 */
package com.tencent.solromex.social.module.homepage.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameMisc;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ForbiddenUserListFragment extends BaseTitleBarFragment {

    /**
     * Pull-to-refresh wrapper. The RecyclerView inside it is reached through getRefreshableView,
     * and that inner view is where the layout manager, scroll listener and adapter are set.
     */
    PullToRefreshRecyclerView<RecyclerView> listView;
    LinearLayoutManager layoutManager;
    ForbiddenUserAdapter adapter;
    RelativeLayout emptyContainer;

    /**
     * Filled from the "game_id" argument in syncRenderFirstScreen and left at 0 when there are no
     * arguments. Row click listeners read it at click time when unmuting.
     */
    private int gameId;

    /**
     * Replaced as a whole by each loadForbiddenUsers call. The code allows it to be null, and both
     * showList and setItems treat null as an empty list.
     */
    public List<GameMisc.GameChatForbiddenUserInfo> forbiddenUsers = new ArrayList<>();

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("已禁言名单");
        showGmLabel();
    }

    /**
     * Only accounts that pass hasAccessLevel(4) get a red label in the title bar's right slot
     * showing their level; an access level of 5 renders "GM L5".
     */
    private void showGmLabel() {
        // 显示 GM Level
        if (AccountManager.getInstance().hasAccessLevel(4)) {
            String text = "GM L" + AccountManager.getInstance().getAccessLevel();
            // The container is 108 x 23 and is placed at the screen width minus its own 108, so
            // its right edge meets the screen edge. Its top matches the title bar's top padding.
            ViewComponent gmComp = ViewComponent.create(VitualDom.getWidthDp() - 108.0F,
                                                        getTitleBar().getTitleBarPaddingTop(),
                                                        108.0F,
                                                        23.0F)
                                                .setProp(new Prop() {
                                                });

            // The dimension resource is divided by the display density, the same pixel-to-dp step
            // that makes it match the dp widths used here. The text colour is opaque red and the
            // text is centred.
            TextProp textProp = PropFactory.createTextProp(text,
                                                           ResUtils.getDimen(R.dimen.fsize_2_head) / VitualDom.getDensity(),
                                                           0xffff0000,
                                                           TextProp.Align.CENTER);

            // The label starts 13 in from the container's left edge and is 55 wide, so it covers
            // only part of the 108-wide container.
            TextComponent gmLabel = TextComponent.create(13.0F, 0.0F, 55.0F, 23.0F);
            gmLabel.setProp(textProp);
            gmComp.addView(gmLabel);
            getTitleBar().setRightComponent(gmComp);
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_forbid_uid_list, null);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            gameId = arg.getInt("game_id");
        }
        listView = (PullToRefreshRecyclerView<RecyclerView>) view.findViewById(R.id.recycler);

        layoutManager = new LinearLayoutManager(getContext());
        listView.getRefreshableView().setLayoutManager(layoutManager);

        // Only pull-down is handled. The pull-up callback has no body, so that gesture loads no
        // further rows.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 下拉刷新
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });

        listView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();

                }
            }
        });
        // The adapter and emptyContainer are assigned before loadForbiddenUsers because showList
        // reaches both. The scroll listener added above also reads adapter; this works because
        // scroll callbacks arrive only after this method has assigned it.
        adapter = new ForbiddenUserAdapter(getContext());
        listView.getRefreshableView().setAdapter(adapter);
        emptyContainer = (RelativeLayout) view.findViewById(R.id.forbidden_empty_container);
        loadForbiddenUsers();

    }

    /**
     * Takes the manager's current list as the new forbiddenUsers and redraws through showList. The
     * adapter keeps its own copy of the rows, so the two lists are separate after this call.
     */
    private void loadForbiddenUsers() {
        int oldSize = 0;
        if (forbiddenUsers != null) {
            oldSize = forbiddenUsers.size();
        }
        forbiddenUsers = HomePageChatManager.getInstance().getForbiddenUsers();
        showList();

    }

    /**
     * Closes the pull-to-refresh indicator, then re-reads the manager's list through
     * loadForbiddenUsers. Pull-down and aSyncLoadDataAndPostNetReq both come through here.
     */
    private void refreshList() {
        listView.onRefreshComplete();
        loadForbiddenUsers();
    }

    /**
     * The adapter always takes the current list. emptyContainer is shown while the list is empty
     * and hidden once users come back.
     */
    private void showList() {

        adapter.setItems(forbiddenUsers, true);
        if (forbiddenUsers != null && forbiddenUsers.size() > 0) {
            emptyContainer.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedState) {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        // Runs after the base class's async step and reloads once more. The list drawn during
        // syncRenderFirstScreen is then replaced by the manager's list as it stands at this point.
        refreshList();
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }


    /**
     * Opens this page with the game id stored under "game_id", the same key that
     * syncRenderFirstScreen reads back.
     */
    public static void launch(BaseFragmentActivity activity, int gameId) {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameId);
        activity.startFragment(new ForbiddenUserListFragment(), bundle, true, 1, true);
    }

    /**
     * Views are looked up only for view type 0, the only type the adapter returns. For any other
     * type the fields would stay null, so bind relies on every row being type 0.
     */
    private class ForbiddenUserViewHolder extends RecyclerView.ViewHolder {
        AvatarRoundImageView avatarImage;
        AvatarTextView nameText;
        TextView forbiddenText;

        public ForbiddenUserViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
                nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
                forbiddenText = (TextView) itemView.findViewById(R.id.forbidden_text_view);
            }
        }

        /**
         * Gives the uid to the avatar and name widgets and lets both open the personal page on
         * tap. A tap on the whole row cancels the mute for that uid in this fragment's gameId and
         * asks the manager to reload its list. It then shows the success toast straight after both
         * calls. A null entry sets nothing on the row.
         */
        public void bind(GameMisc.GameChatForbiddenUserInfo userInfo) {
            if (userInfo != null) {
                long uin = userInfo.getUid();
                avatarImage.setUserId(uin);
                avatarImage.setClickJumpPersonalPage(true);
                nameText.setUserId(uin);
                nameText.setClickJumpPersonalPage(true);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePageChatManager.getInstance().cancelForbidUser(gameId, userInfo.getUid());
                        HomePageChatManager.getInstance().loadForbiddenUsers(gameId);
                        CustomToastView.showToastView("取消禁言成功");
                    }
                });
            }
        }
    }

    /**
     * Holds its own copy of the rows in items, so later changes to forbiddenUsers reach the screen
     * only through setItems.
     */
    private class ForbiddenUserAdapter extends RecyclerView.Adapter {
        public List<GameMisc.GameChatForbiddenUserInfo> items = new ArrayList<>();
        private LayoutInflater inflater;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ForbiddenUserViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public ForbiddenUserAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Clears items, refills it from the given list (a null list counts as empty), and then
         * calls notifyDataSetChanged on every call so that all rows are redrawn.
         */
        public void setItems(List<GameMisc.GameChatForbiddenUserInfo> items, boolean notify) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Both branches return 0, so every position, even one past the end of items, maps to the
         * single row layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < items.size()) {
                return 0;
            } else {
                return 0;
            }
        }

        public ForbiddenUserViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0: {
                    // Inflating with a null parent means the root's layout_ attributes from the
                    // XML are not applied at this point.
                    view = inflater.inflate(R.layout.home_page_forbid_user_item, null);
                    break;
                }
            }
            return new ForbiddenUserViewHolder(view, viewType);
        }

        public void bindItem(@NonNull ForbiddenUserViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 0: {
                    // items is set when the adapter is built and is only ever cleared and
                    // refilled, so it is never null here. The lookup therefore always runs, and
                    // position must be below items.size().
                    GameMisc.GameChatForbiddenUserInfo member = items != null ? items.get(position) : null;
                    holder.bind(member);
                }
                break;
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Reloads only for FORBIDDEN_USER_LIST_CHANGE; joining or leaving a room is ignored here. The
     * onEventMainThread name marks it as a main-thread event-bus handler, which is why it can
     * touch the views directly.
     */
    public void onEventMainThread(HomePageRoomEvent event) {
        if (event.type == HomePageRoomEvent.EventType.FORBIDDEN_USER_LIST_CHANGE) {
            loadForbiddenUsers();
        }
    }
}
