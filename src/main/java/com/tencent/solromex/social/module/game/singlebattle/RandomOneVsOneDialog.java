/*
 * Full-screen dialog that shows up to nine random games in a 3x3 grid and runs a timed animation.
 * First a random highlight hops between games, then the final pick blinks, and then its download
 * view is shown and clicked. tickRunnable moves through the phases on the UI thread, and each tick
 * makes the adapter rebind every cell from the shared phase, tickCount and selectedIndex. When the
 * chosen game finishes downloading or is clicked, startMatch finds its first 1v1 mode whose
 * toPaidModePair first flag is false, starts the room and match flow, and dismisses. Tapping the
 * background, pressing back or the app going to background closes the dialog.
 */
package com.tencent.solromex.social.module.game.singlebattle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.widget.GameDownloadView;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Cmatch;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RandomOneVsOneDialog extends FullScreenDialog {

    /**
     * Games picked in show; positions in this list match adapter positions and selectedIndex.
     */
    ArrayList<GameConf.GameListConf> games = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Null until show starts the animation; the adapter treats null as the "not started" state.
     */
    private Phase phase = null;
    private int tickCount = 0;
    /**
     * -1 means nothing chosen yet; after the first random tick it is always a valid index into
     * games.
     */
    private int selectedIndex = -1;

    private GameAdapter gameAdapter;

    private final int tickIntervalMs = 200;

    /**
     * The random phase runs for tickCount 0 through 18, so there are 19 picks about 200 ms apart
     * before blinking starts.
     */
    private final int randomTicks = 19;

    private final int blinkIntervalMs = 300;

    /**
     * The blink phase runs for tickCount 0 through 5; the border shows on even counts, so it
     * flashes three times at 300 ms steps.
     */
    private final int blinkTicks = 6;

    /**
     * Keyed by adapter position and overwritten on each bind, so the loading tick can reach the
     * download view last bound at the selected position.
     */
    private HashMap<Integer, GameDownloadView> downloadViews = new HashMap<>();

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (phase == Phase.random) {
                // 随机选一个与当前选中项不同的位置
                int next = (int) Math.floor(Math.random() * (games.size() - (selectedIndex >= 0 ? 1 : 0)));
                selectedIndex = selectedIndex >= 0 && next >= selectedIndex ? next + 1 : next;
                gameAdapter.notifyDataSetChanged();
            } else if (phase == Phase.blink) {
                gameAdapter.notifyDataSetChanged();
            } else if (phase == Phase.loadingGame) {
                gameAdapter.notifyDataSetChanged();
                // The loading phase runs once: it binds the chosen game's download view to
                // downloadListener and clicks it to start the download or launch.
                GameDownloadView game = downloadViews.get(selectedIndex);
                if (game != null) {
                    game.bind(games.get(selectedIndex).getGameId(), downloadListener);
                    game.performClick();
                }
            }

            tickCount++;
            // Phase changes happen after tickCount is incremented and reset it to 0. The change to
            // blink is still posted with the random-phase interval, and the loading phase
            // schedules no further tick.
            if (phase == Phase.random) {
                if (tickCount >= randomTicks) {
                    phase = Phase.blink;
                    tickCount = 0;
                }
                ThreadPool.postUIDelayed(tickRunnable, tickIntervalMs);
            } else if (phase == Phase.blink) {
                if (tickCount >= blinkTicks) {
                    phase = Phase.loadingGame;
                    tickCount = 0;
                }
                ThreadPool.postUIDelayed(tickRunnable, blinkIntervalMs);
            }
        }
    };

    private GameDownloadView.DownloadCallback downloadListener = new GameDownloadView.DownloadCallback() {
        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadFinish(boolean success) {
            // A finished download only starts matching if the dialog is still visible, so a
            // download that ends after closing does nothing more.
            if (success) {
                if (isShowing()) {
                    startMatch();
                }
            } else {
                CustomToastView.showToastView("游戏加载失败");
            }
        }

        @Override
        public void onGameClick() {
            if (isShowing()) {
                startMatch();
            }
        }
    };

    private enum Phase {
        random,
        blink,
        loadingGame;
    }

    public RandomOneVsOneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(@NonNull View view) {
        // Every content view set on this dialog closes it on click, which is how tapping outside
        // the grid dismisses it.
        super.setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    @Override
    public void show() {
        // super.show runs first so the content view exists before findViewById.
        super.show();
        recyclerView = findViewById(R.id.recycler);
        // Three columns with up to nine games gives at most a 3x3 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);

        ArrayList<GameConf.GameListConf> availableGames = ConfigUtil.getAvailableGames(true);

        // A click listener that does nothing makes the grid consume taps, so they do not reach the
        // root view's close listener.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Random r = new Random();
        final int count = 9;
        // Picking by removing from availableGames means no game is chosen twice; with fewer than
        // nine available, all of them are shown.
        while (games.size() < count && availableGames.size() > 0) {
            int i = r.nextInt(availableGames.size());
            games.add(availableGames.remove(i));
        }

        gameAdapter = new GameAdapter(getContext(), games);
        recyclerView.setAdapter(gameAdapter);

        startRandomAnimation();
        // Registered here and unregistered in dismiss, so background events only close a dialog
        // that has been shown.
        EventBus.getDefault().register(this);
        MtaReporter.trackCustomEvent("pulltorefresh_startgame");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the pending tick stops the animation from reaching the loading phase and
        // clicking a download after dismissal.
        ThreadPool.removeUICallback(tickRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    private void startRandomAnimation() {
        phase = Phase.random;
        tickCount = 0;
        selectedIndex = -1;
        tickRunnable.run();
    }

    /**
     * EventBus calls this on the main thread when the app goes to the background.
     */
    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        closeDialog();
    }

    private void closeDialog() {
        dismiss();
        MtaReporter.trackCustomEvent("pulltorefresh_startgame_cancle");
    }

    private void startMatch() {
        // Only reached after the animation has chosen a game, so selectedIndex is valid here.
        GameConf.GameListConf game = games.get(selectedIndex);

        List<GameModeConfOuterClass.GameModeConf> modes = GameModeConfigUtil.getGameModeConfs(game.getGameId());
        GameModeConfOuterClass.GameModeConf gameModeConf1V1 = null;
        for (GameModeConfOuterClass.GameModeConf gameModeConf : modes) {
            // Takes the first mode that is 1v1 and whose toPaidModePair first flag is false; if no
            // mode matches, the error is logged and no match starts.
            if (GameModeConfigUtil.isOneVsOne(gameModeConf) && !ConfigUtil.toPaidModePair(gameModeConf).first) {
                gameModeConf1V1 = gameModeConf;
                break;
            }
        }

        if (gameModeConf1V1 != null) {
            GameModeConfOuterClass.GameModeConf mode = gameModeConf1V1;
            RoomUtils.prepareEnterRoomDefault(
                    (BaseFragmentActivity) ActivityManager.getInstance().currentActivity(),
                    true,
                    RoomUtils.MatchSource.ANCHOR,
                    -1L,
                    null,
                    false,
                    gameModeConf1V1.getModeId(),
                    new RoomUtils.RoomActionCallback() {
                        @Override
                        public void onProceed() {
                            // The match starts only if the room step proceeds; onSameRoom and
                            // onCancel do nothing.
                            SingleBattleMatchFragment.startMatch((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(),
                                    game.getGameId(), mode.getModeId(), mode.getMatchStrategyId(), Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypePullRefresh);
                        }

                        @Override
                        public void onSameRoom() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            Logger.e("Randow1v1GameDialog", "gotoMatchGameFragment gameModeConf1V1 is null " + modes);
        }
        // The dialog is dismissed whether or not a mode was found or the room step later proceeds.
        dismiss();
    }


    private static class GameViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView textBackground;
        public TextView nameText;
        public View mask;
        public View selectedBorder;
        public GameDownloadView downloadView;

        public GameViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.game_icon_image);
            textBackground = view.findViewById(R.id.text_bg_image);
            nameText = view.findViewById(R.id.game_name_text);
            mask = view.findViewById(R.id.mask);
            selectedBorder = view.findViewById(R.id.selected_border);
            downloadView = view.findViewById(R.id.game_download_view);
        }
    }

    private class GameAdapter extends RecyclerView.Adapter<GameViewHolder> {

        /**
         * Copies the dialog's list when built, so it holds the games picked in show.
         */
        private ArrayList<GameConf.GameListConf> games = new ArrayList<>();

        private GradientDrawable defaultBackground = createBackground(ResUtils.sAppTxtColor_1);

        LayoutInflater inflater;

        public GameAdapter(Context context, Collection<GameConf.GameListConf> games) {
            inflater = LayoutInflater.from(context);
            this.games.addAll(games);
        }

        @NonNull
        @Override
        public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a fixed 113-density-unit square set in pixels, so the 3x3 grid keeps
            // the same layout whatever the item layout says.
            View itemView = inflater.inflate(R.layout.item_random_1v1_game, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (VitualDom.getDensity() * 113), (int) (VitualDom.getDensity() * 113)));
            return new GameViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.games.size();
        }

        @Override
        public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
            GameConf.GameListConf game = games.get(position);

            GradientDrawable bgDrawable = defaultBackground;
            // The game's own colour replaces the default only if Color.parseColor accepts it; an
            // unparsable value keeps the default background.
            if (!TextUtils.isEmpty(game.getHomeBgColor())) {
                try {
                    bgDrawable = createBackground(Color.parseColor(game.getHomeBgColor()));
                } catch (Exception e) {
                }
            }

            holder.nameText.setText(game.getGameName());
            GlideUtils.load(CDNConstant.getCompleteUrl(game.getHomeGameBottom()))
                    .placeholder(bgDrawable)
                    .error(bgDrawable)
                    .optionalTransform(new RoundedCornersTransformation((int) VitualDom.getPixel(3), 0, RoundedCornersTransformation.CornerType.BOTTOM))
                    .into(holder.textBackground);

            GlideUtils.load(CDNConstant.getCompleteUrl(game.getHomeGameBg()))
                    .optionalTransform(new RoundedCornersTransformation((int) VitualDom.getPixel(3), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.icon);

            if (position == selectedIndex) {
                holder.mask.setVisibility(View.GONE);
            } else {
                holder.mask.setVisibility(View.VISIBLE);
            }

            // In the random phase only the mask shows the pick; there is no scaling, border or
            // download view, and binding id 0 with a null listener detaches earlier bindings.
            if (phase == Phase.random) {
                holder.itemView.setScaleX(1);
                holder.itemView.setScaleY(1);
                holder.selectedBorder.setVisibility(View.GONE);
                holder.downloadView.setVisibility(View.GONE);
                holder.downloadView.bind(0, null);
            } else if (phase == Phase.blink) {
                if (position == selectedIndex) {
                    holder.mask.setVisibility(View.GONE);
                    holder.itemView.setScaleX(1.07f);
                    holder.itemView.setScaleY(1.07f);
                    // Blinks by toggling the border with tickCount parity on each rebind: visible
                    // on 0, 2 and 4.
                    holder.selectedBorder.setVisibility(tickCount % 2 == 0 ? View.VISIBLE : View.GONE);
                } else {
                    holder.mask.setVisibility(View.VISIBLE);
                    holder.itemView.setScaleX(1);
                    holder.itemView.setScaleY(1);
                    holder.selectedBorder.setVisibility(View.GONE);
                }
                holder.downloadView.setVisibility(View.GONE);
                holder.downloadView.bind(0, null);
            } else if (phase == Phase.loadingGame) {
                if (position == selectedIndex) {
                    holder.downloadView.setVisibility(View.VISIBLE);
                    // Only the selected cell gets a live download view bound to downloadListener;
                    // every other cell is reset to id 0 with no listener.
                    holder.downloadView.bind(game.getGameId(), downloadListener);
                    holder.mask.setVisibility(View.GONE);
                    holder.itemView.setScaleX(1.07f);
                    holder.itemView.setScaleY(1.07f);
                    holder.selectedBorder.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadView.setVisibility(View.GONE);
                    holder.downloadView.bind(0, null);
                    holder.mask.setVisibility(View.VISIBLE);
                    holder.itemView.setScaleX(1);
                    holder.itemView.setScaleY(1);
                    holder.selectedBorder.setVisibility(View.GONE);
                }
            } else {
                //未开始
                holder.downloadView.setVisibility(View.GONE);
                holder.downloadView.bind(0, null);
                holder.mask.setVisibility(View.VISIBLE);
                holder.itemView.setScaleX(1);
                holder.itemView.setScaleY(1);
                holder.selectedBorder.setVisibility(View.GONE);
            }

            // Recorded after each bind so the loading tick can find the selected cell's download
            // view.
            downloadViews.put(position, holder.downloadView);
        }

        private GradientDrawable createBackground(int color) {
            float radius = VitualDom.getPixel(3);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            // The radii array gives x and y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the bottom corners are rounded, matching the
            // bottom-rounded name background.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            return drawable;
        }
    }


    public static class RandomOneVsOneDialogBuilder {
        private Context context;

        public RandomOneVsOneDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Creates the dialog with the fade style and inflates the layout holding R.id.recycler,
         * which show needs; going through setContentView also adds the tap-to-close listener.
         */
        public RandomOneVsOneDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            RandomOneVsOneDialog dialog =
                    new RandomOneVsOneDialog(context, R.style.common_dialog_fade_animate);
            dialog.setContentView(inflater.inflate(R.layout.dialog_random_1v1_game, null));
            return dialog;
        }
    }
}
