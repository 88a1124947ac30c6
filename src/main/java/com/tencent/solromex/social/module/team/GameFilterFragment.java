/*
 * Shows a game filter as a dimmed backdrop with a sliding bottom panel that holds a three-column
 * grid of checkable options. createContentView builds and sizes the grid, then
 * initOnActivityCreated checks the ids passed in the arguments and plays the enter animation.
 * Confirming gathers the checked ids into a FilterInfo and posts it on EventBus before the panel
 * slides out; reset only changes the checks, and the backdrop, close button and back key exit
 * without posting. FilterInfo sorts the chosen ids into a FilterType, treating an empty list as no
 * filter.
 */
package com.tencent.solromex.social.module.team;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.kaihei.GameListFilterAdapter;
import com.tencent.solromex.social.module.kaihei.GameListFilterAdapter.FilterItem;
import com.tencent.solromex.social.module.team.event.GameFilterEvent;
import com.tencent.solromex.log.Logger;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GameFilterFragment extends BaseFragment {

    private View dimContainer, bottomContent, closeView, resetView, confirmView;
    private RecyclerView recyclerView;
    /**
     * Panel height in pixels, used as the slide distance for both the enter and the exit
     * animation.
     */
    private float bottomHeight;
    private GameListFilterAdapter adapter;
    /**
     * Milliseconds for the grid's change, move and remove item animations.
     */
    private long animDuration = 100;
    private String mtaStatPageName = "";

    /**
     * Filled once in createContentView; the same list is handed to the adapter, whose items
     * restoreSelection later edits in place.
     */
    private List<FilterItem> filterOptions = new ArrayList<>();

    DecelerateInterpolator interpolator = new DecelerateInterpolator();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_gamelist_fliter, null);
        dimContainer = view.findViewById(R.id.filter_gamelist_dimcontainer);
        bottomContent = view.findViewById(R.id.filter_gamelist_bottom_content);
        recyclerView = view.findViewById(R.id.filter_gamelist_recycler_view);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        resetView = view.findViewById(R.id.reset);
        confirmView = view.findViewById(R.id.confirm);
        closeView = view.findViewById(R.id.filter_gamelist_close);
        // The column count of 3 here must match the divisor in the item decoration and the row
        // arithmetic below.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter = new GameListFilterAdapter(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position / 3 is the row index, so every row after the first gets a 5dp top gap:
                // position 2 is row 0 with no gap, and position 3 is row 1 with a gap.
                outRect.set(0, parent.getChildAdapterPosition(view) / 3 > 0 ? ViewUtils.dpToPx(5) : 0, 0, 0);
            }
        });
        recyclerView.setPadding(ViewUtils.dpToPx(15), 0, ViewUtils.dpToPx(15), 0);
        // The item animator can be absent, so its durations are only set when one exists.
        if (recyclerView.getItemAnimator() != null) {
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            itemAnimator.setChangeDuration(animDuration);
            itemAnimator.setMoveDuration(animDuration);
            itemAnimator.setRemoveDuration(animDuration);
        }
        filterOptions.addAll(buildFilterOptions());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        int height;
        // Height in dp is rows × 40 − 5, where (n − 1) / 3 + 1 rounds n options up to whole rows;
        // for 7 options that is 3 rows, or 115dp, scaled by density.
        height = (int) (((((filterOptions.size() - 1) / 3) + 1) * 40 - 5) * VitualDom.getDensity());
        // Past 24 options (8 full rows), the grid is capped at 8.5 rows, (40 × 8.5 − 5) = 335dp,
        // and the rest scrolls.
        if (filterOptions.size() > 24) {
            height = (int) ((40.0f * (8 + 0.5f) - 5.0f) * VitualDom.getDensity());
        }
        lp.height = height;
        recyclerView.setLayoutParams(lp);
        // Three or fewer options fit in one row, so the panel keeps its layout height; otherwise
        // the panel grows to the grid height plus a fixed 235dp.
        if (filterOptions.size() <= 3) {
            bottomHeight = bottomContent.getLayoutParams().height;
        } else {
            bottomHeight = lp.height + (80 + 75 + 80) * VitualDom.getDensity();
            ViewGroup.LayoutParams params = bottomContent.getLayoutParams();
            params.height = (int) bottomHeight;
            bottomContent.setLayoutParams(params);
        }

        // Fills the grid with no item checked yet; initOnActivityCreated sets the checks
        // afterwards.
        adapter.setDatas(filterOptions);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null takes the fallback branch of restoreSelection, which leaves only "no limit"
                // checked.
                restoreSelection(null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are collected in grid order; with the item with id 101 and a game with id 7
                // checked, the list is [101, 7].
                ArrayList<Integer> gameIds = new ArrayList<>();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (((FilterItem) adapter.getItem(i)).checked) {
                        // type 1 is the "no limit" option: selecting it clears the filter
                        if (((FilterItem) adapter.getItem(i)).type == 1) {
                            // Because "no limit" is built first, a checked "no limit" always ends
                            // here with an empty list, whatever else is checked.
                            gameIds.clear();
                            break;
                        }
                        gameIds.add(((FilterItem) adapter.getItem(i)).id);
                    }
                }
                // FilterInfo copies the ids, and the event is posted before the exit animation
                // starts.
                EventBus.getDefault().post(new GameFilterEvent(new FilterInfo(gameIds)));
                closeSelf();
            }
        });
        // The empty listener makes the panel take its own taps, so a tap inside it does not fall
        // through to whatever lies beneath it.
        bottomContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        };
        // The backdrop and the close button share one listener and exit without posting a
        // GameFilterEvent.
        dimContainer.setOnClickListener(onClickListener);
        closeView.setOnClickListener(onClickListener);
        return view;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle bundle) {
        Bundle bundleArgs = getArguments();
        mtaStatPageName = bundleArgs.getString("mta_stat_name", "");

        // 游戏ID数组，用来筛选游戏 (空数组意味着不启用筛选)
        ArrayList<Integer> selectedGameIds = bundleArgs.getIntegerArrayList("filteredGameList");
        // A null or empty list falls back to checking only "no limit".
        restoreSelection(selectedGameIds);

        // anim
        dimContainer.setAlpha(0f);
        dimContainer.animate().alpha(1f)
                .setDuration(250)
                .setInterpolator(interpolator)
                .start();
        // The panel starts one panel height below its place and slides up over 250ms while the
        // backdrop fades in; the exit reverses both in 150ms.
        bottomContent.setTranslationY(bottomHeight);
        bottomContent.animate().translationY(0f)
                .setDuration(250)
                .setInterpolator(interpolator)
                .start();
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle bundle) {

    }

    /**
     * Set on the first close and never reset, so later close requests only log an error.
     */
    private boolean isClosing = false;

    private void closeSelf() {
        if (isClosing) {
            Logger.e("GameFilterFragment", "closeSelf but already called");
            return;
        }
        isClosing = true;
        dimContainer.animate().alpha(0f)
                .setDuration(150)
                .setInterpolator(interpolator)
                .start();
        // The listener sits only on the panel animation, so the fragment is finished once the
        // slide-out ends, and also if it is cancelled.
        bottomContent.animate().translationY(bottomHeight)
                .setDuration(150)
                .setInterpolator(interpolator)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finishSelf();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        finishSelf();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    @Override
    protected boolean onBackPressed() {
        // Every back press is consumed, and the exit goes through the animated close.
        closeSelf();
        return true;
    }

    @Override
    protected void doOnVisiableChanged(boolean isToVisiable) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Given ids, each item is checked exactly when its id is in the list, so [7] checks only the
     * game with id 7 and clears "no limit" (id −1); with null or no ids, only the type 1 item
     * stays checked.
     */
    private void restoreSelection(ArrayList<Integer> selectedGameIds) {
        List<FilterItem> datas = adapter.getDatas();
        if (datas != null) {
            if (selectedGameIds != null && selectedGameIds.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    FilterItem item = datas.get(i);
                    item.checked = selectedGameIds.contains(item.id);
                }
            } else {
                for (int i = 0; i < datas.size(); i++) {
                    FilterItem item = datas.get(i);
                    if (item.type == 1) {
                        item.checked = true;
                    } else {
                        item.checked = false;
                    }
                }
            }
            // Hands the edited list back so the adapter redraws the checks.
            adapter.setDatas(datas);
        }
    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected String getMTAStatPageName() {
        return mtaStatPageName;
    }

    /**
     * Builds option items of type 1 (id −1), type 2 (id 101) and type 3 (one per configured game),
     * so the list always holds at least two items; FilterInfo also calls this to count options
     * against the current configuration.
     */
    public static List<FilterItem> buildFilterOptions() {
        List<FilterItem> gameFilterData = new ArrayList<>();
        gameFilterData.add(new FilterItem(1, -1, "不限"));
        gameFilterData.add(new FilterItem(2, 101, "王者荣耀"));
        List<GameConf.GameListConf> games = GameConfManager.getGameListConfs();
        if (games != null && games.size() > 0) {
            for (GameConf.GameListConf gameConf : games) {
                gameFilterData.add(new FilterItem(3, gameConf.getGameId(), gameConf.getGameName()));
            }
        }
        return gameFilterData;
    }

    /**
     * Holds the ids from one confirm; selectedIds stays null when the list is null or empty.
     */
    public static class FilterInfo {
        public enum FilterType {
            BOTH_ALL, //全部，包含SMOBA和聊天的游戏专区
            ONLY_SMOBA, //只能SMOBA
            ONLY_CHAT_GAME// 只能聊天游戏专区内
        }

        public FilterInfo(ArrayList<Integer> gameIds) {
            if (gameIds != null && gameIds.size() > 0) {
                selectedIds = new ArrayList<>();
                selectedIds.addAll(gameIds);
            }
            updateFilterInfo();
        }

        private ArrayList<Integer> selectedIds;
        private boolean isEmptyDefaultFilter;
        private FilterType filterType = FilterType.BOTH_ALL;
        /**
         * The selected ids without 101; left empty when there is no filter or every game option
         * counts as selected.
         */
        private ArrayList<Integer> gameIds = new ArrayList<>();

        private void updateFilterInfo() {
            // Starts from an empty id list before each classification.
            gameIds.clear();
            if (selectedIds == null || selectedIds.size() == 0) {
                isEmptyDefaultFilter = true;
                filterType = FilterType.BOTH_ALL;
            } else {
                isEmptyDefaultFilter = false;
                List<FilterItem> filterList = buildFilterOptions();
                // At least as many ids as game options (all but "no limit") count as everything
                // selected. Duplicate ids can also trigger this.
                if (selectedIds.size() >= filterList.size() - 1) {
                    filterType = FilterType.BOTH_ALL;
                } else {
                    // 101 is the SMOBA game id
                    if (!selectedIds.contains(101)) {
                        filterType = FilterType.ONLY_CHAT_GAME;
                    } else {
                        if (selectedIds.size() == 1) {
                            filterType = FilterType.ONLY_SMOBA;
                        } else {
                            filterType = FilterType.BOTH_ALL;
                        }
                    }
                    for (Integer id : selectedIds) {
                        if (id.intValue() != 101) {
                            gameIds.add(id);
                        }
                    }
                }
            }
            Logger.i("GameFilterFragment", "updateFilterInfo, isEmptyDefaultFilter = " + isEmptyDefaultFilter + ", filterType = " + filterType);
        }
    }
}
