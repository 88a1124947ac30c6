/*
 * Four-column RecyclerView grid that lists selectable games, optionally split into sections under
 * full-width header rows. Callers set the filter and invite flags first. The first applySceneType
 * call then runs buildList, which reads those flags once to pick the game lists, builds rows and
 * installs the adapter. A tap goes to gameClickHandler. For one-vs-one modes that handler may
 * first run room entry and a game update prompt, then it calls release and forwards the pick, with
 * the stored scene type, to gameClickListener. When truth and page games are included, the view
 * listens to AnchorRoomManager and rebinds the truth game's row every second while the anchor game
 * mode is positive.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.AnchorGameController;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView;
import com.tencent.solromex.social.module.game.widget.GameUpdateDialog;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Cmatch;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class GameChooseView extends RecyclerView {
    /**
     * Receives the chosen game and mode. The scene type delivered is the view's stored sceneType,
     * not the value the adapter passed in.
     */
    public interface GameClickListener{//点击游戏的回调
        void onGameClick(GameConf.GameListConf gameListConf, GameModeConfOuterClass.GameModeConf gameModeConf, boolean isSingleBattle, Cmatch.InviteOnePlayerSceneType sceneType);
    }

    /**
     * Fired by release after a game is picked; the dialog hooks its dismiss here.
     */
    interface DismissListener {//视图隐藏时回调
        void onDismiss();
    }

    private boolean onlySingleBattleGame = false;//仅显示单人对战游戏

    private boolean filterUnAvailableGame = false;//不展示尚未上线等的游戏

    /**
     * Read only when buildList creates the adapter, so it must be set before the first
     * applySceneType.
     */
    private boolean narrowMode;

    private boolean includeTruthPageGame = false;

    private boolean includeSmoba = false;

    private boolean inviteFlag = false;

    /**
     * Together with inviteFlag, a value of 0 stops the grid from hiding single-mode-only games;
     * any other value, including the default -1, keeps them hidden.
     */
    private int timeLimitType = -1;

    /**
     * Handed to room entry when a one-vs-one mode is picked.
     */
    private long battleId = -1;

    /**
     * Index of the first truth-type row, used to rebind just that cell. It stays -1 if there is no
     * such row or truth games are excluded.
     */
    private int truthPosition = -1;

    public GameChooseView(@NonNull Context context) {
        this(context, null);
    }

    public GameChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameChooseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Guards buildList so rows and adapter are created once per view.
     */
    private boolean initialized = false;//是否初始化过

    private GameClickListener gameClickListener;//点击回调

    private DismissListener dismissListener;//dismiss回调

    private GameChooseAdapter adapter;

    /**
     * Feeds LimitType.fromValue for each entry built. Changes after the build reach the rows only
     * through the adapter.
     */
    private int timeLimit = 0;

    /**
     * Null until applySceneType; this is the value reported to gameClickListener.
     */
    private Cmatch.InviteOnePlayerSceneType sceneType = null;

    /**
     * Only the first call builds the list. Later calls just replace the scene type, so flags
     * changed afterwards are ignored.
     */
    public void applySceneType(Cmatch.InviteOnePlayerSceneType inviteOnePlayerSceneType) {
        if (!initialized) {
            buildList(getContext());
        }
        initialized = true;
        setSceneType(inviteOnePlayerSceneType);
    }

    public void setSceneType(Cmatch.InviteOnePlayerSceneType sceneType) {
        this.sceneType = sceneType;
    }

    public void setNarrowMode(boolean narrowMode) {
        this.narrowMode = narrowMode;
    }

    public void setOnlySingleBattleGame(boolean onlySingleBattleGame) {
        this.onlySingleBattleGame = onlySingleBattleGame;
    }

    public void setFilterUnAvailableGame(boolean filterUnAvailableGame) {
        this.filterUnAvailableGame = filterUnAvailableGame;
    }

    public void setIncludeTruthPageGame(boolean includeTruthPageGame) {
        this.includeTruthPageGame = includeTruthPageGame;
    }

    public void setIncludeSmoba(boolean includeSmoba) { this.includeSmoba = includeSmoba; }

    public void setBattleOptions(boolean isInviteFlag, int timeLimitType, long battleId) {
        this.inviteFlag = isInviteFlag;
        this.timeLimitType = timeLimitType;
        this.battleId = battleId;
    }
    //设置点击游戏的回调
    public void setGameClickListener(GameClickListener gameClickListener) {
        this.gameClickListener = gameClickListener;
    }
    //设置dismiss回调
    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Dereferences adapter directly, so it requires applySceneType to have run already.
     */
    public void setIsInviteType(boolean isInviteType) {
        adapter.setClickable(isInviteType);
    }

    /**
     * Before the build, the value only shapes the entries buildItems creates. After the build, it
     * also resets every row's state in the adapter.
     */
    public void setTimeLimitType(int timeLimitType) {
        timeLimit = timeLimitType;
        if (adapter != null) {
            adapter.setAllItemStates(timeLimitType);
        }
    }

    //移除监听并通知dismiss回调
    public void release() {
        AnchorRoomManager.getInstance().removeReadyStateListener(anchorListener);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    //构建列表
    private void buildList(Context context) {
        setClipChildren(false);

        List<GameConf.GameListConf> normalGames = ConfigUtil.getGameListFiltered(!includeSmoba, true);

        List<GameConf.GameListConf> otherGames;
        // Single-battle mode takes priority over truth mode when both flags are set.
        if (onlySingleBattleGame) {
            otherGames = ConfigUtil.getAvailableGames(filterUnAvailableGame);
        } else if (includeTruthPageGame) {
            otherGames = ConfigUtil.getOtherTypeGames();
        } else {
            otherGames = ConfigUtil.getRoomAndMatchGames();
        }

        List<GameConf.GameListConf> truthPageGames = new ArrayList<>();

        // Moves page and truth games out of otherGames so that they appear in the first section
        // instead of among the cloud games.
        if (includeTruthPageGame && otherGames != null && otherGames.size() > 0) {
            for (GameConf.GameListConf conf : otherGames) {
                if (conf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_PAGE || conf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_TRUTH) {
                    truthPageGames.add(conf);
                }
            }
            otherGames.removeAll(truthPageGames);
        }

        List<GameChooseRow<GameEntranceIconView.EntranceData>> items = new ArrayList<>();
        boolean singleOnly;
        //将各个游戏按顺序插入列表（273：标题行，546：游戏行）
        if (onlySingleBattleGame) {
            // singleOnly false here, so buildItems skips no game for being single-mode-only.
            singleOnly = false;
            items.addAll(buildItems(otherGames, singleOnly, filterUnAvailableGame));
        } else if (includeTruthPageGame) {
            GameConf.GameListConf game30001Conf = ConfigUtil.getGame30001Conf();
            GameConf.GameListConf game30002Conf = ConfigUtil.getGame30002Conf();

            // The first header appears only if at least one of the two fixed configs or a truth or
            // page game exists.
            if (game30002Conf != null || game30001Conf != null || truthPageGames.size() > 0) {
                items.add(new GameChooseRow<>(273, "互动玩法", ""));
                if (game30002Conf != null) {
                    GameEntranceIconView.EntranceData data = new GameEntranceIconView.EntranceData(game30002Conf,
                            false, GameEntranceIconView.EntranceData.LimitType.fromValue(timeLimit));
                    items.add(new GameChooseRow<>(546, data));
                }

                if (game30001Conf != null) {
                    GameEntranceIconView.EntranceData data = new GameEntranceIconView.EntranceData(game30001Conf,
                            false, GameEntranceIconView.EntranceData.LimitType.fromValue(timeLimit));
                    items.add(new GameChooseRow<>(546, data));
                }

                // Both flags are false, so among these games only hidden ones are dropped.
                items.addAll(buildItems(truthPageGames, false, false));
            }


            items.add(new GameChooseRow<>(273, "一起来开黑", ""));
            items.addAll(buildItems(normalGames, false, filterUnAvailableGame));

            items.add(new GameChooseRow<>(273, "互动云游戏", "免下载一起玩"));
            // Single-mode-only games are hidden unless this is an invite with timeLimitType 0. For
            // example, inviteFlag true with type 0 gives false and keeps them, while type 1 gives
            // true and hides them.
            items.addAll(buildItems(otherGames, !(inviteFlag && timeLimitType == 0), filterUnAvailableGame));

            singleOnly = !(inviteFlag && timeLimitType == 0);
        } else {
            items.addAll(buildItems(normalGames, false, filterUnAvailableGame));

            GameConf.GameListConf game30002Conf = ConfigUtil.getGame30002Conf();
            if (game30002Conf != null) {
                GameEntranceIconView.EntranceData data = new GameEntranceIconView.EntranceData(game30002Conf,
                        false, GameEntranceIconView.EntranceData.LimitType.fromValue(timeLimit));
                items.add(new GameChooseRow<>(546, data));

            }
            GameConf.GameListConf game30001Conf = ConfigUtil.getGame30001Conf();
            if (game30001Conf != null) {
                GameEntranceIconView.EntranceData data = new GameEntranceIconView.EntranceData(game30001Conf,
                        false, GameEntranceIconView.EntranceData.LimitType.fromValue(timeLimit));
                items.add(new GameChooseRow<>(546, data));
            }

            singleOnly = !(inviteFlag && timeLimitType == 0);
            items.addAll(buildItems(otherGames, singleOnly, filterUnAvailableGame));
        }

        adapter = new GameChooseAdapter(context);
        adapter.setCompact(narrowMode);
        adapter.setItemClickListener(gameClickHandler);
        // singleOnly carries the same invite rule computed above; in single-battle mode it is
        // false.
        adapter.setModeFlags(singleOnly, onlySingleBattleGame);

        if (includeTruthPageGame) {
            // Header rows are skipped by the null checks; the loop stops at the first truth-type
            // game found.
            for (int i=0; i<items.size(); i++) {
                GameChooseRow<GameEntranceIconView.EntranceData> row = items.get(i);
                if (row != null && row.getData() != null && row.getData().gameConf != null
                        && row.getData().gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_TRUTH) {
                    truthPosition = i;
                    break;
                }
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //标题行占满一整行
                return items.get(position).getType() == 273 ? 4 : 1;
            }
        });
        setLayoutManager(gridLayoutManager);
        setAdapter(adapter);
        setHasFixedSize(true);

        adapter.setDatas(items);

        // Registers for anchor game events and starts polling at once if an anchor game is already
        // running with a positive mode.
        if (includeTruthPageGame) {
            AnchorRoomManager.getInstance().addReadyStateListener(anchorListener);
            if (AnchorRoomManager.getInstance().hasAnchorGame() && AnchorRoomManager.getInstance().getGameMode() > 0) {
                startRefresh();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes polling when the view is attached again after being built, since detaching
        // stopped it.
        if (initialized && includeTruthPageGame && AnchorRoomManager.getInstance().hasAnchorGame()
                && AnchorRoomManager.getInstance().getGameMode() > 0) {
            startRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops events and removes any pending refresh, so nothing posts to a view that has left
        // the window.
        AnchorRoomManager.getInstance().removeReadyStateListener(anchorListener);
        ThreadPool.removeUICallback(refreshRunnable);
    }

    /**
     * Rebinds the truth row and posts itself again after 1000 ms while the game mode stays above
     * 0. The chain ends once the mode drops to 0 or below.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyItemChanged(truthPosition);
            if (AnchorRoomManager.getInstance().getGameMode() > 0) {
                ThreadPool.postUIDelayed(refreshRunnable, 1000L);
            }
        }
    };

    private void startRefresh() {
        // Removing before posting keeps at most one pending chain. Repeated starts therefore do
        // not speed up the refresh.
        ThreadPool.removeUICallback(refreshRunnable);
        ThreadPool.postUI(refreshRunnable);
    }

    /**
     * A null or empty list yields an empty list. Each game kept becomes a game row carrying the
     * current timeLimit.
     */
    private List<GameChooseRow<GameEntranceIconView.EntranceData>> buildItems(List<GameConf.GameListConf> list, boolean singleBattleOnly, boolean filterUnAvailableGame) {
        List<GameChooseRow<GameEntranceIconView.EntranceData>> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return items;
        }

        for (GameConf.GameListConf conf : list) {
            //跳过不需要展示的游戏
            if ((singleBattleOnly && ConfigUtil.isSingleGameModeOnly(conf.getGameId()))
                    || ConfigUtil.isGameHidden(conf)
                    || (filterUnAvailableGame && ConfigUtil.isTimeLimitedGame(conf) && !ConfigUtil.isInDayLimitWindow(conf))
                    || (filterUnAvailableGame && ConfigUtil.isAllModesPaid(conf.getGameId()))
                    || (filterUnAvailableGame && ConfigUtil.isBetaGame(conf))) {
                continue;
            }
            items.add(new GameChooseRow<>(546, new GameEntranceIconView.EntranceData(conf, true, GameEntranceIconView.EntranceData.LimitType.fromValue(timeLimit))));
        }
        return items;
    }

    /**
     * Installed as the adapter's click listener. It decides whether a pick must pass through room
     * entry before being forwarded.
     */
    private GameClickListener gameClickHandler = new GameClickListener() {
        @Override
        public void onGameClick(GameConf.GameListConf gameListConf, GameModeConfOuterClass.GameModeConf gameModeConf, boolean isSingleBattle, Cmatch.InviteOnePlayerSceneType sceneType) {
            if (GameModeConfigUtil.isOneVsOne(gameModeConf)) {
                // A one-vs-one pick first goes through room entry as a single battle with
                // battleId. If the same room is reported or entry is cancelled, nothing is
                // released or forwarded.
                RoomUtils.prepareEnterRoomDefault((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(),
                        false, RoomUtils.MatchSource.SINGLEBATTLE, battleId, null, false, 0, new RoomUtils.RoomActionCallback() {
                            @Override
                            public void onProceed() {
                                boolean needsGameUpdate = GameDownloadUtil.needsTclsUpdate(gameListConf.getGameId());
                                // If the game needs an update, the pick is forwarded only after
                                // the update succeeds. Otherwise it is forwarded at once.
                                if (needsGameUpdate) {
                                    GameUpdateDialog.showDialog((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(), gameListConf.getGameId(), new GameUpdateDialog.OnUpdateSuccessListener() {
                                        @Override
                                        public void onGameUpdateSuccess() {
                                            // release runs before the callback, so the dialog is
                                            // dismissed before the caller acts on the choice.
                                            release();
                                            if (gameClickListener != null) {
                                                gameClickListener.onGameClick(gameListConf, gameModeConf, isSingleBattle, GameChooseView.this.sceneType);
                                            }
                                        }
                                    });
                                } else {
                                    release();
                                    if (gameClickListener != null) {
                                        gameClickListener.onGameClick(gameListConf, gameModeConf, isSingleBattle, GameChooseView.this.sceneType);
                                    }
                                }
                            }

                            @Override
                            public void onSameRoom() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                // Modes other than one-vs-one skip room entry and forward immediately.
                release();
                if (gameClickListener != null) {
                    gameClickListener.onGameClick(gameListConf, gameModeConf, isSingleBattle, GameChooseView.this.sceneType);
                }
            }
        }
    };

    /**
     * Only play start, seat change and game exit are handled; the other events are ignored.
     */
    private AnchorGameController.AnchorGameListener anchorListener = new AnchorGameController.AnchorGameListener() {
        @Override
        public void onHighlightChosen(ArrayList<Long> userIds, int code, int extra) {

        }

        @Override
        public void onAnswering(ArrayList<Long> userIds, int code, int extra) {

        }

        @Override
        public void onPlayStart(long userId, int state) {
            // A single rebind of the truth cell, without starting the polling.
            adapter.notifyItemChanged(truthPosition);
        }

        @Override
        public void onSpeakingSeatChange() {
            // A seat change restarts the one-second polling of the truth cell.
            startRefresh();
        }

        @Override
        public void onGameExit(AnchorGameController.AnchorGameData data) {
            adapter.notifyItemChanged(truthPosition);
        }

        @Override
        public void onChoosing(int state) {

        }
    };
}
