/*
 * Shared presenter logic for a game-friend list screen. It drives a pull-to-refresh RecyclerView,
 * a game filter popup, a title that shows the friend count, and a follow-all button. Subclasses
 * implement loadFriends, fetchCfmFriends and switchUser and fill friendItems;
 * collectUnfollowedUids, updateMultiFollowButton and updateGameFriendCount then refresh the header
 * from that list. initView must run before those header updates, because they use the text views
 * it looks up. followAll cuts the unfollowed uids into batches of 20 and sends them one after
 * another through followBatch. Once registerDbObserver has been called, changes to the
 * unread-recommend table trigger fetchCfmFriends.
 */
package com.tencent.solromex.social.module.friend.gamefriend2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.game.UnreadRecommendGameFriendModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.MultiFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.gamefriend.GameFilterPopup;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendAdapter;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendFragment;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendRecyclerListFragment;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class BaseGameFriendPresenter {

    /**
     * The owning fragment shows and hides the full-screen loading overlay; selectGame casts it to
     * GameFriendFragment, so on that path it must be that type.
     */
    private final BaseTitleBarFragment host;

    public BaseGameFriendPresenter(BaseTitleBarFragment host) {
        this.host = host;
    }

    /**
     * Optional; when set, it receives the new count on every updateGameFriendCount call.
     */
    public GameFriendRecyclerListFragment.OnCountChangedListener countListener = null;

    ///数据库操作
    protected FriendInfoModel.FriendInfoDao friendInfoDao;  //用于按uid批量查相关的好友信息

    /**
     * Any create, update or delete in the unread-recommend table refetches game friends with no
     * callback.
     */
    private IDBObserver<UnreadRecommendGameFriendModel> dbObserver = new IDBObserver<UnreadRecommendGameFriendModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<UnreadRecommendGameFriendModel> data) {
            fetchCfmFriends(null);
        }

        @Override
        public void onDelete() {
            fetchCfmFriends(null);
        }
    };

    /**
     * Register and unregister pass the same observer instance, so unregistering removes exactly
     * the observer added here.
     */
    public void registerDbObserver(){
        DatabaseHelper.getUnreadRecommendGameFriendDao().registerObserver(dbObserver);
    }

    public void unregisterDbObserver(){
        DatabaseHelper.getUnreadRecommendGameFriendDao().unregisterObserver(dbObserver);
    }

    public abstract void loadFriends();

    public abstract void switchUser(long uid);

    public void onViewAttached(FragmentActivity activity, View view, Bundle savedInstanceState){
        //预留
    }

    protected int gameFriendCount = 0;

    /**
     * Stores the count and tells countListener. A positive count shows the follow-all text and
     * sets a title such as 已有3位游戏好友加入 for a count of 3. Zero or a negative count hides the button
     * and clears the title. multiFollowText and titleText must already be set by initView.
     */
    protected void updateGameFriendCount(int count) {
        gameFriendCount = count;
        if (countListener != null){
            countListener.onCountChanged(gameFriendCount);
        }
        //多少位游戏好友加入
        if (count > 0) {
            if (multiFollowText.getVisibility() != View.VISIBLE) {
                multiFollowText.setVisibility(View.VISIBLE);
            }
            titleText.setText("已有" + String.valueOf(count) + "位游戏好友加入");
        } else {
            if (multiFollowText.getVisibility() != View.GONE) {
                multiFollowText.setVisibility(View.GONE);
            }
            titleText.setText("");
        }
    }

    /**
     * Opens the friend-info DAO for the current account's user id. Subclasses call this after
     * setting up their own DAOs, and their loads depend on friendInfoDao being set here.
     */
    public void initDaos(FragmentActivity activity, View view, Bundle savedInstanceS){
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
    }

    public abstract void fetchCfmFriends(IResultListener listener);

    //recyclerview相关
    PullToRefreshRecyclerView refreshView;
    RecyclerView recyclerView;
    public GameFriendAdapter adapter;
    protected ExcludeDividerDecoration itemDecoration;

    protected RelativeLayout titleContainer;
    protected TextView gameNameText;
    protected TextView titleText;
    protected TextView multiFollowText;
    protected GameFilterPopup gameListDialog;
    protected GameConf.GameListConf selectedGame = null;

    //关注所有相关变量
    protected List<FriendGameItem> friendItems = new ArrayList<>();
    /**
     * Uids of listed items that have no friend info or whose follow flag is false; followAll and
     * subclass loads rebuild it.
     */
    protected ArrayList<Long> selectedUids = new ArrayList<>();
    /**
     * Number of batches whose request reported success in the current followAll run.
     */
    protected int successCount = 0;
    /**
     * Static, so every presenter instance shares it; followBatch stops once the index reaches this
     * value.
     */
    protected static int totalBatches;
    protected static int totalCount;
    protected int selectedColor = 0; //一键关注按钮可用/不可用时的文字颜色
    protected int normalColor = 0;

    /**
     * Looks up the list, filter, title and follow-all views, sets up the layout manager and
     * divider, and creates the adapter. Any load result that reaches updateGameFriendCount or
     * updateMultiFollowButton must arrive after this method has run.
     */
    public void initView(Context context, View view) {

        refreshView = view.findViewById(R.id.recycler_view);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The second argument is 16 multiplied by the screen density, so it is 32 at density 2.0.
        itemDecoration = new ExcludeDividerDecoration(0x0CFFFFFF, 16 * VitualDom.getDensity());
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new GameFriendAdapter(context);

        // Only a pull from the top refreshes; isReadyForPullEnd below also returns false.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        gameNameText = view.findViewById(R.id.gamefriend_filter_gamename);
        // A game chosen earlier survives a view rebuild. Otherwise the first filtered game is the
        // default. A null or empty list leaves no game selected.
        if (selectedGame == null){
            List<GameConf.GameListConf> filteredGames = ConfigUtil.getGameListFiltered(false, false);
            selectedGame = (filteredGames != null && !filteredGames.isEmpty())?filteredGames.get(0):null;
        }
        gameNameText.setText(selectedGame != null? selectedGame.getGameName(): null);
        gameNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the game name while the popup is open closes it. Otherwise a fresh popup
                // is built, anchored to gameNameText and opened on the current selection.
                if (gameListDialog != null && gameListDialog.isShowing()) {
                    gameListDialog.dismiss();
                } else {
                    gameListDialog = new GameFilterPopup(context);
                    gameListDialog.show(selectedGame, gameNameText, new GameFilterPopup.OnGameSelectListener() {
                        @Override
                        public void onGameSelected(GameConf.GameListConf conf) {
                            selectGame(conf);
                        }
                    });

                }
            }
        });

        titleContainer = view.findViewById(R.id.game_friend_title_container);
        titleText = view.findViewById(R.id.game_friend_title);
        selectedColor = context.getResources().getColor(R.color.muti_follow_color_selected);
        normalColor = context.getResources().getColor(R.color.color_7);
        multiFollowText = view.findViewById(R.id.muti_follow_text);

        // A pull-down is allowed only while canPullDown is true, and onOffsetChanged keeps that
        // flag in step with the app bar being fully expanded.
        refreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return canPullDown;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
    }



    /**
     * Records the chosen game, shows its name and forwards the choice to the host fragment; conf
     * is used without a null check.
     */
    private void selectGame(GameConf.GameListConf conf) {
        selectedGame = conf;
        gameNameText.setText(selectedGame.getGameName());
        ((GameFriendFragment) host).selectGame(conf);
    }

    /**
     * Skips null items and items with a uid of 0 or below. An item counts as unfollowed when it
     * has no friend info or its follow flag is false. Example: uid 5 followed, uid 7 with no
     * friendInfo and uid 0 gives [7].
     */
    protected ArrayList<Long> collectUnfollowedUids(List<FriendGameItem> items) {
        ArrayList<Long> unfollowedUids = new ArrayList<>();
        for (FriendGameItem item : items) {
            if (item == null || item.uid <= 0) {
                continue;
            }
            if (item.friendInfo == null || !item.friendInfo.follow) {
                unfollowedUids.add(item.uid);
            }
        }
        return unfollowedUids;
    }

    /**
     * description：更新一键关注按钮状态
     * unfollowCount：未关注好友的数量
     */
    protected void updateMultiFollowButton(int unfollowCount) {
        // A count of zero or less disables the button and gives it the grey background and normal
        // color; any positive count enables it with the pink gradient and selected color.
        if (unfollowCount <= 0) {
            multiFollowText.setEnabled(false);
            multiFollowText.setBackgroundResource(R.drawable.gamefriend_button_disable);
            multiFollowText.setTextColor(normalColor);
        } else {
            multiFollowText.setEnabled(true);
            multiFollowText.setBackgroundResource(R.drawable.button_gradient_pink);
            multiFollowText.setTextColor(selectedColor);
        }
    }

    /**
     * Sends batches strictly in order, one request at a time, because each response, success or
     * error, recurses with the next index. When the index reaches totalBatches, it hides the
     * loading overlay and shows the success toast only if every batch succeeded. Example: 3
     * batches with one error leave successCount at 2, so the other toast appears.
     */
    private void followBatch(List<List<Long>> batches, int currentIndex) {
        if (currentIndex < totalBatches) {
            FriendProtocolUtil.multiFollow(batches.get(currentIndex), new IResultListener() {
                @Override
                public void onSuccess(Object info) {
                    onFollowResult((MultiFollowRequest.ResponseInfo) info);
                }

                public void onFollowResult(MultiFollowRequest.ResponseInfo responseInfo) {
                    successCount += 1;
                    followBatch(batches, currentIndex + 1);
                }

                @Override
                public void onError(int code, String msg) {
                    followBatch(batches, currentIndex + 1);
                }
            });
        } else {
            host.hideFullScreenLoading();
            if (successCount == totalBatches) {
                CustomToastView.showToastView("已全部关注");
            } else {
                CustomToastView.showToastView("全部关注失败");
            }
        }
    }

    /**
     * Rebuilds the unfollowed uids from friendItems and cuts them into sublists of 20. Example: 45
     * uids give totalBatches 3, with ranges 0–20, 20–40 and 40–45. The sublists are views of
     * selectedUids, so that list must not change structurally until the last batch is sent. An
     * empty list sends nothing and shows no overlay.
     */
    public void followAll() {
        selectedUids.clear();
        selectedUids = collectUnfollowedUids(friendItems);
        totalCount = selectedUids.size();
        successCount = 0;
        List<List<Long>> batches = new ArrayList<>();
        //按每批多少，如20，记录一共有多少批
        totalBatches = selectedUids.size() % 20 == 0 ? selectedUids.size() / 20 : selectedUids.size() / 20 + 1;
        for (int i = 0, startIndex = 0; i < totalBatches; i++, startIndex = startIndex + 20) {
            batches.add(selectedUids.subList(startIndex, startIndex + 20 <= selectedUids.size() ? startIndex + 20 : selectedUids.size()));
        }
        if (batches.size() > 0) {
            host.showFullScreenLoading();
            followBatch(batches, 0);
        }
    }

    /**
     * True while the app bar is fully expanded (offset 0); the pull status set up in initView
     * reads it.
     */
    protected boolean canPullDown = true;
    /**
     * Returns early when the bar is already expanded and pull is allowed, so repeated offset-0
     * events do nothing. Any nonzero offset disables pull. Returning to 0 enables pull again and
     * tells refreshView to handle touches again.
     */
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0 && canPullDown) {
            return;
        }
        canPullDown = (verticalOffset == 0);
        if (refreshView != null && canPullDown) {
            refreshView.shouldDispatchATouchEventNow(true);
            refreshView.coodinateExpendFlag(true);
        }
    }

    /**
     * Does nothing when post is true or before initView has created the adapter. Otherwise it
     * reports the adapter's maxOnlineRun and maxOfflineRun under the two property keys.
     */
    public void reportExposure(boolean post) {
        if (post || adapter == null) {
            return;
        }
        MtaReporter.trackCustomEvent("gamefriends_expnum_gamefriends", new Properties() {
            {
                put("gamefriends_hasrelation", adapter.maxOnlineRun);
                put("gamefriends_norelation", adapter.maxOfflineRun);
            }
        });
    }


}
