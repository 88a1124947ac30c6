/*
 * Builds a vertical list of game configs from ConfigUtil, sorted ascending by order, and keeps one
 * entry (the config whose game id is 1001) redrawn while AnchorRoomManager reports a positive game
 * mode. All setup happens once in onFinishInflate. Attach and detach then add and remove the
 * anchor game listener and stop the one-second UI refresh loop, which startRefresh restarts. Item
 * clicks pass from the adapter through adapterItemClickListener to whatever listener the host set.
 * Tapping the left area calls hide, which slides the right panel out, fades the left area and
 * finally sets the whole widget GONE.
 */
package com.tencent.solromex.social.module.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.AnchorGameController;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 显示App游戏列表
 */
public class AnchorGameListWidget extends RelativeLayout {
    /**
     * Area to the left of the panel. A click on it calls hide, and hide fades it out and then sets
     * it GONE.
     */
    private View leftEmpty;
    private ImageView leftShadow;
    private RecyclerView gameListView;
    private View rightContent;
    /**
     * Set inside onFinishInflate. Until then the list and adapter are null, so onAttachedToWindow
     * registers nothing and starts no refresh.
     */
    private boolean isInflated = false;
    private GameListAdapter adapter;
    /**
     * True from the slide-out's start until its end. While it is set, hide returns early, so a
     * second call cannot start overlapping animations.
     */
    private boolean isAnimating;
    private GameListAdapter.OnGameItemClickListener gameItemClickListener;
    /**
     * Adapter index of the last config with game id 1001 after sorting. It stays -1 when no config
     * matches. Each partial redraw in this class notifies only this index.
     */
    private int gamePosition = -1;

    public AnchorGameListWidget(Context context) {
        super(context);
    }

    public AnchorGameListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorGameListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every one of the four ids must exist in the inflated layout, because the shadow is used
        // at once and the other views are used later.
        leftEmpty = findViewById(R.id.fm_game_list_left_empty);
        gameListView = (RecyclerView) findViewById(R.id.fm_game_list);
        rightContent = findViewById(R.id.fm_game_list_right_content);
        leftShadow = (ImageView) findViewById(R.id.fm_game_list_left_shadow);
        // ImageView alpha runs from 0, fully clear, to 255, fully opaque.
        leftShadow.setImageAlpha(77);

        leftEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        isInflated = true;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        gameListView.setLayoutManager(linearLayoutManager);
        // Configs are copied into a new list, so sorting leaves the list ConfigUtil returned
        // untouched. A null result leaves the list empty and the adapter has no rows.
        List<GameConf.GameListConf> appGameList = new ArrayList<>();

        List<GameConf.GameListConf> otherGames = ConfigUtil.getOtherTypeGames();
        if (otherGames != null) {
            for (GameConf.GameListConf conf : otherGames) {
                appGameList.add(conf);
            }
        }

        //排序
        Collections.sort(appGameList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareGameList((GameConf.GameListConf)o1,(GameConf.GameListConf)o2);
            }
            public int compareGameList(GameConf.GameListConf conf1,GameConf.GameListConf conf2) {
                // Three-way compare on getOrder: greater gives 1, equal gives 0, less gives -1, so
                // the list sorts ascending. Collections.sort is stable, so configs with equal
                // orders keep their ConfigUtil order. Example: orders 3, 1, 2 sort to 1, 2, 3.
                return conf1.getOrder()>conf2.getOrder()?1:conf1.getOrder()==conf2.getOrder()?0:-1;
            }
        });

        // The scan runs over the whole sorted list without breaking, so if several configs carry
        // id 1001 the last one wins. Null entries are skipped.
        for (int i = 0; i < appGameList.size(); i++) {
            GameConf.GameListConf item = appGameList.get(i);
            if (item != null && item.getGameId() == 1001) {
                gamePosition = i;
            }
        }
        adapter = new GameListAdapter(getContext(), appGameList);
        gameListView.setAdapter(adapter);
        // With no item animator, the per-second notifyItemChanged calls redraw the countdown row
        // without playing a change animation.
        gameListView.setItemAnimator(null);
        adapter.setItemClickListener(adapterItemClickListener);

        // Paired with the removal in onDetachedFromWindow; onAttachedToWindow registers it again
        // after a detach.
        AnchorRoomManager.getInstance().addReadyStateListener(anchorGameObserver);

        // If an anchor game is already running with a positive mode when inflation finishes, the
        // countdown refresh starts at once.
        if (AnchorRoomManager.getInstance().hasAnchorGame() && AnchorRoomManager.getInstance().getGameMode() > 0) {
            startRefresh();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInflated) {
            return;
        }
        AnchorRoomManager.getInstance().addReadyStateListener(anchorGameObserver);
        if (AnchorRoomManager.getInstance().hasAnchorGame() && AnchorRoomManager.getInstance().getGameMode() > 0) {
            startRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the game listener and removes any pending refresh post, which ends the
        // one-second loop, so neither touches the adapter while the view is detached.
        AnchorRoomManager.getInstance().removeReadyStateListener(anchorGameObserver);
        ThreadPool.removeUICallback(refreshRunnable);
    }

    /**
     * Forwards adapter clicks to the listener set by setOnGameItemClickListener. Clicks that
     * arrive before a listener is set are dropped.
     */
    private GameListAdapter.OnGameItemClickListener adapterItemClickListener = new GameListAdapter.OnGameItemClickListener() {
        @Override
        public void onClick(int position, Object data) {
            if (gameItemClickListener != null) {
                gameItemClickListener.onClick(position, data);
            }
        }
    };

    // Refreshes the game item every second while the countdown is running
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyItemChanged(gamePosition);

            // The runnable posts itself again after 1000 ms only while getGameMode stays positive.
            // Once the mode is zero or below, the last run redraws the row and the chain stops.
            // Example: a run that sees mode 3000 reposts, and a run that sees mode 0 redraws once
            // and posts nothing.
            if (AnchorRoomManager.getInstance().getGameMode() > 0) {
                ThreadPool.postUIDelayed(refreshRunnable, 1000);
            }
        }
    };

    /**
     * Removing any pending post before posting again means repeated calls from inflate, attach and
     * seat changes keep a single refresh chain instead of stacking several one-second loops.
     */
    private void startRefresh() {
        ThreadPool.removeUICallback(refreshRunnable);
        ThreadPool.postUI(refreshRunnable);
    }

    /**
     * Start and exit events redraw the game row once. A speaking seat change restarts the refresh
     * loop. The other callbacks are ignored.
     */
    private AnchorGameController.AnchorGameListener anchorGameObserver = new AnchorGameController.AnchorGameListener() {
        @Override
        public void onPlayStart(long appId, int result) {
            adapter.notifyItemChanged(gamePosition);
        }

        @Override
        public void onChoosing(int failType) {
        }

        @Override
        public void onSpeakingSeatChange() {
            startRefresh();
        }

        @Override
        public void onHighlightChosen(ArrayList<Long> list, int appId, int mode) {
        }

        @Override
        public void onAnswering(ArrayList<Long> list, int appId, int mode) {
        }

        @Override
        public void onGameExit(AnchorGameController.AnchorGameData gameData) {
            adapter.notifyItemChanged(gamePosition);
        }
    };

    /**
     * Slides the right panel one full width to the right over 250 ms and then sets this whole
     * widget GONE. At the same time the left area fades from opaque to clear in 50 ms and is set
     * GONE. Calls made while the slide runs are logged and ignored.
     */
    public void hide() {
        if (isAnimating) {
            Logger.e("FmGameListContainer", "hide but already mIsAnimationing");
            return;
        }

        // The x delta goes from 0 to 1 times the panel's own width and y stays 0, so the panel
        // moves right by exactly its width.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // The whole widget is hidden here, not just the panel.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rightContent.startAnimation(translateAnimation);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(50);

        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the left area is GONE after its fade, it no longer receives clicks.
                leftEmpty.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        leftEmpty.startAnimation(alphaAnimation);
    }

    /**
     * Only one listener is held. A later call replaces the earlier listener, and passing null
     * stops forwarding.
     */
    public void setOnGameItemClickListener(GameListAdapter.OnGameItemClickListener listener) {
        this.gameItemClickListener = listener;
    }
}
