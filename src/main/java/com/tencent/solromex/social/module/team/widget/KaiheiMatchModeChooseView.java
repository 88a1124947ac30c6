/*
 * A RelativeLayout that lets the user pick a game, a room type, a match mode and a ladder grade
 * from four three-column grids, each driven by its own adapter. setGames builds the game list and
 * selects the first available game, and refreshUI then fills the other grids from that game's
 * options. selectedData is the shared state: each adapter reads its per-game choices
 * (selectedRoomType, selectedMode, selectedGrade) when binding a row, and the click handlers write
 * them back. Game and room-type clicks rebuild all four grids, while mode and grade clicks refresh
 * only the affected lists. Grade rows are enabled or disabled against the player's default role
 * for games 101 and 104. setGames must succeed before any refresh or click, because refreshUI and
 * every bind dereference selectedData.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.create.appgame.SelectItemView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.Common;
import solromex.GameConf;
import solromex.GameRoleInfoOuterClass;
import solromex.QsmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class KaiheiMatchModeChooseView extends RelativeLayout {

    private final String TAG = "KaiheiMatchModeChooseView";

    @Bind(R.id.game_title)
    TextView gameTitle;
    @Bind(R.id.type_title)
    TextView typeTitle;
    @Bind(R.id.game_mode_title)
    TextView modeTitle;
    @Bind(R.id.game_ladder_title)
    TextView ladderTitle;

    @Bind(R.id.game_list)
    RecyclerView gameList;
    @Bind(R.id.type_list)
    RecyclerView typeList;
    @Bind(R.id.game_mode_list)
    RecyclerView modeList;
    @Bind(R.id.game_ladder_list)
    RecyclerView ladderList;

    /**
     * One adapter per grid, created in initView. All of them are bound to selectedData rather than
     * holding selection state of their own.
     */
    private GameAdapter gameAdapter;
    private TypeAdapter typeAdapter;
    private ModeAdapter modeAdapter;
    private LadderAdapter ladderAdapter;

    /**
     * Reloaded on each refreshUI. If no local user info is found, the two role fields keep
     * whatever they held before.
     */
    AllUserInfoModel userInfo;
    GameRoleInfoOuterClass.GameRoleAbsInfo smobaRoleInfo;
    QsmRoleInfoOuterClass.QsmRoleAbsInfo qsmRoleInfo;
    private List<KaiheiMatchData> matchDataList;

    /**
     * The highlighted game. Its own fields keep the room type, mode and grade chosen for that
     * game, so switching back to a game shows its earlier choices.
     */
    private KaiheiMatchData selectedData;

    public KaiheiMatchModeChooseView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public KaiheiMatchModeChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KaiheiMatchModeChooseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * All three constructors call this. The layout is inflated into this view before ButterKnife
     * binds, because the bound ids live in that layout.
     */
    public void initView(Context context) {
        inflate(getContext(), R.layout.view_kaihei_match_choose, this);

        ButterKnife.bind(this, this);

        // The four grids share the same setup: three columns, and an offset of 2dp left and 4dp
        // top around each cell.
        gameList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gameList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), 0, 0);
            }

        });
        gameAdapter = new GameAdapter(context);
        gameList.setAdapter(gameAdapter);

        typeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), 0, 0);
            }

        });
        typeAdapter = new TypeAdapter(context);
        typeList.setAdapter(typeAdapter);

        modeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        modeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), 0, 0);
            }

        });
        modeAdapter = new ModeAdapter(context);
        modeList.setAdapter(modeAdapter);

        ladderList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ladderList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), 0, 0);
            }

        });
        ladderAdapter = new LadderAdapter(context);
        ladderList.setAdapter(ladderAdapter);

    }

    /**
     * Null or empty input changes nothing and only logs. Otherwise matchDataList is replaced even
     * when no id yields available data. In that case selectedData keeps its previous value and the
     * UI is not refreshed.
     */
    public void setGames(List<Integer> gameIdList) {
        if (gameIdList != null && gameIdList.size() > 0) {
            matchDataList = new ArrayList();
            for (int i = 0; i < gameIdList.size(); i++) {
                KaiheiMatchData matchData = KaiheiMatchData.create(gameIdList.get(i));
                if (matchData.isAvailable()) {
                    matchDataList.add(matchData);
                    // the first available game starts selected
                    if (matchDataList.size() == 1) {
                        // The size check makes only the first available game become selectedData.
                        // For example, ids [a, b, c] with only b and c available select b.
                        selectedData = matchData;
                    }
                }
            }
            // refreshUI is skipped here because it would dereference a selectedData that may never
            // have been set.
            if (matchDataList.isEmpty()) {
                Logger.i(TAG, "error!! setGames KaiheiMatchData error");
            } else {
                Logger.i(TAG, "setGames matchDataListSize " + matchDataList.size() + " gameIdListSize " + (gameIdList.size()));
                refreshUI();
            }
        } else {
            Logger.i(TAG, "error!! setGames with null game");
        }
    }

    private void refreshUI() {
        // Role info is fetched before the adapters are fed, because the ladder rows consult it
        // through hasRoleForMode and isMatchNearby when they bind.
        userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        if (userInfo != null) {
            smobaRoleInfo = userInfo.getSmobaDefaultGameRoleAbsInfo();
            qsmRoleInfo = userInfo.getQsmDefaultGameRoleAbsInfo();
        }

        gameAdapter.setDatas(matchDataList);
        // The room-type and ladder sections are hidden as a whole, title and grid together, when
        // the selected game offers no such options. The mode grid is always filled.
        if (selectedData.roomTypes != null && selectedData.roomTypes.size() > 0) {
            typeTitle.setVisibility(View.VISIBLE);
            typeList.setVisibility(View.VISIBLE);
            typeAdapter.setDatas(selectedData.roomTypes);
        } else {
            typeTitle.setVisibility(View.GONE);
            typeList.setVisibility(View.GONE);
        }
        modeAdapter.setDatas(selectedData.modeOptions);
        if (selectedData.gradeFilters != null && selectedData.gradeFilters.size() > 0) {
            ladderTitle.setVisibility(View.VISIBLE);
            ladderList.setVisibility(View.VISIBLE);
            ladderAdapter.setDatas(selectedData.gradeFilters);
        } else {
            ladderTitle.setVisibility(View.GONE);
            ladderList.setVisibility(View.GONE);
        }
        int gameId = selectedData.gameId;
    }

    /**
     * Returns null until setGames has found at least one available game.
     */
    public KaiheiMatchData getSelectedData() {
        return selectedData;
    }

    /**
     * True when the grade exactly matches the player's current rank. A minValue of -1 marks a
     * grade that never matches. Callers reach this only after hasRoleForMode, so the game is 101
     * or 104 and the matching role info is non-null.
     */
    private boolean isMatchAvailable(KaiheiMatchData.MatchFilter filter) {
        if (filter.minValue == -1) return false;
        if (selectedData.gameId == 101) {
            // For game 101 the filter's minValue is compared directly with the big grade level
            // derived from the role's display grade.
            return filter.minValue == ConfigUtil.getBigGradeLevelByDispGrade(smobaRoleInfo.getGradeLevel());
        } else {
            // A ladder id of 25 is split by score into sub-level 1 (score at or below
            // ConfigUtil.getDefaultTextLimit()) or 2 (above it). Every other ladder uses sub-level
            // 0, so the lookup matches the filters' subType.
            int subLevel = 0;
            if (qsmRoleInfo.getLadderId() == 25) {
                if (qsmRoleInfo.getLadderScore() <= ConfigUtil.getDefaultTextLimit()) {
                    subLevel = 1;
                } else {
                    subLevel = 2;
                }
            }
            // Both sides are turned into positions in gradeFilters and compared. The filter's own
            // maxValue serves as the probe, so it resolves to the first filter with the same
            // subType whose range covers that value.
            return findMatchIndex(filter.maxValue, filter.subType) == findMatchIndex(qsmRoleInfo.getLadderId(), subLevel);
        }
    }

    /**
     * Same lookups as isMatchAvailable, but it accepts a distance of up to one step.
     */
    private boolean isMatchNearby(KaiheiMatchData.MatchFilter filter) {
        if (filter.minValue == -1) return false;
        if (selectedData.gameId == 101) {
            // For example, with the player at big grade 4, filters with minValue 3, 4 or 5 are
            // nearby and 6 is not.
            return Math.abs(filter.minValue - ConfigUtil.getBigGradeLevelByDispGrade(smobaRoleInfo.getGradeLevel())) <= 1;
        } else {
            int subLevel = 0;
            if (qsmRoleInfo.getLadderId() == 25) {
                if (qsmRoleInfo.getLadderScore() <= ConfigUtil.getDefaultTextLimit()) {
                    subLevel = 1;
                } else {
                    subLevel = 2;
                }
            }
            // Positions are compared here. A filter at index 2 is nearby for a role resolving to
            // index 1, 2 or 3.
            return Math.abs(findMatchIndex(filter.maxValue, filter.subType) - findMatchIndex(qsmRoleInfo.getLadderId(), subLevel)) <= 1;
        }
    }

    /**
     * Returns the index of the first grade filter whose [minValue, maxValue] range contains the
     * value and whose subType matches. It returns -1 when nothing matches or the game is not 104.
     */
    private int findMatchIndex(int minValue, int subType) {
        if (selectedData.gameId == 104) {
            for (int i = 0; i < selectedData.gradeFilters.size(); i++) {
                KaiheiMatchData.MatchFilter filter = selectedData.gradeFilters.get(i);
                if (filter.minValue <= minValue && filter.maxValue >= minValue
                        && filter.subType == subType) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The role-based grade rules apply only when user info is loaded, ladder mode is selected, and
     * the role for the selected game exists: Smoba for 101, QSM for 104.
     */
    private boolean hasRoleForMode() {
        return userInfo != null && (selectedData.selectedMode.mode == Common.QuickGangUpModeType.kQuickGangUpModeTypeLadder)
                && ((selectedData.gameId == 101 && smobaRoleInfo != null)
                || (selectedData.gameId == 104 && qsmRoleInfo != null));
    }

    private class GameAdapter extends DefaultListAdapter {

        public GameAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
            SelectItemView selectItemView = new SelectItemView(parent.getContext());
            // Every grid cell is 110 by 35 scaled by screen density, so the three-column rows use
            // the same cell size in all four lists.
            selectItemView.setLayoutParams(new RecyclerView.LayoutParams((int) (110 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity())));
            return new BaseViewHolder(selectItemView) {

                SelectItemView selectItemView;

                @Override
                protected void bind(Object data, int position) {
                    bindItem((KaiheiMatchData) data, position);
                }

                @Override
                public void initView(View convertView) {
                    selectItemView = (SelectItemView) convertView;

                }

                protected void bindItem(KaiheiMatchData data, int position) {
                    if (data != null) {
                        // Names come from the cached game config. A game missing from the cache
                        // leaves the recycled cell showing whatever it displayed before.
                        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(data.gameId);
                        if (gameConf != null) {
                            selectItemView.setTextStr(gameConf.getGameName());
                            // Games are compared by gameId, not identity, to decide which cell is
                            // highlighted.
                            if (data.gameId == selectedData.gameId) {
                                selectItemView.setSelect(true);
                            } else {
                                selectItemView.setSelect(false);
                            }
                            selectItemView.refresh();
                        } else {
                            Logger.i(TAG, "GameListAdapter bind error ,gameId not find");
                        }
                    }

                }
            };
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            selectGameItem((KaiheiMatchData) data, position, view);
        }

        /**
         * Switching games replaces selectedData and rebuilds all four grids, because room types,
         * modes and grades all belong to the game.
         */
        public void selectGameItem(KaiheiMatchData data, int position, View v) {
            selectedData = data;
            refreshUI();
        }
    }

    private class TypeAdapter extends DefaultListAdapter {

        public TypeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
            SelectItemView selectItemView = new SelectItemView(parent.getContext());
            selectItemView.setLayoutParams(new RecyclerView.LayoutParams((int) (110 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity())));
            return new BaseViewHolder(selectItemView) {

                SelectItemView selectItemView;

                @Override
                protected void bind(Object data, int position) {
                    bindItem((KaiheiMatchData.RoomTypeOption) data, position);
                }

                @Override
                public void initView(View convertView) {
                    selectItemView = (SelectItemView) convertView;
                }

                protected void bindItem(KaiheiMatchData.RoomTypeOption data, int position) {
                    if (data != null) {
                        selectItemView.setTextStr(data.roomLabel);
                        // A room type is highlighted when its roomType equals the one stored on
                        // the selected game.
                        if (data.roomType == selectedData.selectedRoomType.roomType) {
                            selectItemView.setSelect(true);
                        } else {
                            selectItemView.setSelect(false);
                        }
                        selectItemView.refresh();
                    }
                }
            };
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            selectTypeItem((KaiheiMatchData.RoomTypeOption) data, position, view);
        }

        /**
         * The full refreshUI also rebinds this grid, which moves the highlight to the clicked
         * cell.
         */
        public void selectTypeItem(KaiheiMatchData.RoomTypeOption data, int position, View v) {
            selectedData.selectedRoomType = data;
            refreshUI();
        }
    }

    private class ModeAdapter extends DefaultListAdapter {

        public ModeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
            SelectItemView selectItemView = new SelectItemView(parent.getContext());
            selectItemView.setLayoutParams(new RecyclerView.LayoutParams((int) (110 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity())));
            return new BaseViewHolder(selectItemView) {

                SelectItemView selectItemView;

                @Override
                protected void bind(Object data, int position) {
                    bindItem((KaiheiMatchData.ModeOption) data, position);
                }

                @Override
                public void initView(View convertView) {
                    selectItemView = (SelectItemView) convertView;
                }

                protected void bindItem(KaiheiMatchData.ModeOption data, int position) {
                    if (data != null) {
                        selectItemView.setTextStr(data.label);
                        // Modes are compared through their enum numbers.
                        if (data.mode.getNumber() == selectedData.selectedMode.mode.getNumber()) {
                            selectItemView.setSelect(true);
                        } else {
                            selectItemView.setSelect(false);
                        }
                        selectItemView.refresh();
                    }
                }
            };
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            selectModeItem((KaiheiMatchData.ModeOption) data, position, view);
        }

        /**
         * Clicking the mode already selected does nothing.
         */
        public void selectModeItem(KaiheiMatchData.ModeOption data, int position, View v) {
            if (data.mode.getNumber() != selectedData.selectedMode.mode.getNumber()) {

                // When leaving ladder mode with a real grade chosen (minValue other than -1), the
                // grade falls back to the first filter in the list.
                if (selectedData.selectedMode.mode == Common.QuickGangUpModeType.kQuickGangUpModeTypeLadder
                        && selectedData.selectedGrade.minValue != -1) {
                    if (selectedData.gradeFilters != null && selectedData.gradeFilters.size() > 0) {
                        selectedData.selectedGrade = selectedData.gradeFilters.get(0);
                    }
                }
                selectedData.selectedMode = data;
                // The mode rows are refreshed here through the base adapter's notify method.
                notifyDataSetChangedUI();

                // Only when the new mode is ladder and the player has a role for this game: a
                // grade that is not within one step of the player's rank is replaced by the first
                // exactly matching filter. If none matches, the grade stays as it was.
                if (hasRoleForMode()) {

                    if (!isMatchNearby(selectedData.selectedGrade)) {
                        for (int i = 0; i < selectedData.gradeFilters.size(); i++) {
                            KaiheiMatchData.MatchFilter filter = selectedData.gradeFilters.get(i);
                            if (isMatchAvailable(filter)) {
                                selectedData.selectedGrade = filter;
                                break;
                            }
                        }
                    }
                }
                // The ladder rows are refreshed as well, because their enabled state depends on
                // the mode through hasRoleForMode.
                if (ladderAdapter != null) {
                    ladderAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private class LadderAdapter extends DefaultListAdapter {

        public LadderAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
            SelectItemView selectItemView = new SelectItemView(parent.getContext());
            selectItemView.setLayoutParams(new RecyclerView.LayoutParams((int) (110 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity())));
            return new BaseViewHolder(selectItemView) {

                SelectItemView selectItemView;

                @Override
                protected void bind(Object data, int position) {
                    bindItem((KaiheiMatchData.MatchFilter) data, position);
                }

                @Override
                public void initView(View convertView) {
                    selectItemView = (SelectItemView) convertView;
                }

                // Row state is derived at bind time, so the mode and grade click handlers only
                // change selectedData and then trigger a rebind.
                protected void bindItem(KaiheiMatchData.MatchFilter data, int position) {
                    if (data != null) {
                        selectItemView.setTextStr(data.label);
                        // With a role in ladder mode, only grades within one step of the player's
                        // rank are enabled. Otherwise every grade is enabled.
                        if (hasRoleForMode()) {
                            if (isMatchNearby(data)) {
                                selectItemView.setEnable(true);
                            } else {
                                selectItemView.setEnable(false);
                            }
                        } else {
                            selectItemView.setEnable(true);
                        }
                        // A disabled row is never shown as selected, even when it equals
                        // selectedGrade. Grades are compared field by field: minValue, maxValue
                        // and subType.
                        if (selectItemView.isItemEnabled()) {
                            if (data.minValue == selectedData.selectedGrade.minValue
                                    && data.maxValue == selectedData.selectedGrade.maxValue
                                    && data.subType == selectedData.selectedGrade.subType) {
                                selectItemView.setSelect(true);
                            } else {
                                selectItemView.setSelect(false);
                            }
                        } else {
                            selectItemView.setSelect(false);
                        }
                        selectItemView.refresh();
                    }
                }
            };
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            selectLadderItem((KaiheiMatchData.MatchFilter) data, position, view);
        }

        public void selectLadderItem(KaiheiMatchData.MatchFilter data, int position, View v) {
            // Grades are compared by value, so clicking a row equal to the current grade changes
            // nothing. Only the ladder list is refreshed after a change.
            if (data.minValue != selectedData.selectedGrade.minValue
                    || data.maxValue != selectedData.selectedGrade.maxValue
                    || data.subType != selectedData.selectedGrade.subType) {
                selectedData.selectedGrade = data;
                notifyDataSetChangedUI();
            }
        }
    }

    int selectedIndex = -1;


}
