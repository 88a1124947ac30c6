/*
 * Shows a full-page filter with three three-column grids: host sex, game mode and grade.
 * createNewContentView builds the adapters and fills the sex and mode lists. initOnActivityCreated
 * then restores the selection passed in the arguments through applyFilterArgs, which reads those
 * adapters, so the view has to be created first. Reset calls applyFilterArgs again with default
 * values. Confirm reads the current selection, posts it as a KaiheiFilterEvent and closes the
 * page.
 */
package com.tencent.solromex.social.module.team;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.kaihei.CreateSMOBAGameModeAdapter;
import com.tencent.solromex.social.module.kaihei.CreateSMOBAGradeAdapter;
import com.tencent.solromex.social.module.kaihei.HostSexAdapter;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.kaihei.PlanSwitch;
import com.tencent.solromex.social.module.kaihei.match.KaiheiMatchManager;
import com.tencent.solromex.social.module.kaihei.model.GameRoomConfig;
import com.tencent.solromex.social.module.kaihei.model.HostSexItem;
import com.tencent.solromex.social.module.team.event.KaiheiFilterEvent;

import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 开黑筛选页
 */
public class KaiheiFilterFragment extends TitleBarFragment {

    /**
     * Each grid gets its own adapter below. The grade grid is also handed to the mode adapter, so
     * the two grids are linked.
     */
    private RecyclerView hostSexRecycler, gradeRecycler, gameModeRecycler;
    private HostSexAdapter hostSexAdapter;
    /**
     * Built with gradeAdapter and the user's own grade and star. When a mode is selected at
     * confirm, it supplies the grade ids.
     */
    private CreateSMOBAGameModeAdapter gameModeAdapter;
    private CreateSMOBAGradeAdapter gradeAdapter;
    private View resetView, confirmView;
    /**
     * Milliseconds, applied to the change, move and remove animations of all three grids. Add
     * animations keep the RecyclerView default.
     */
    private long animDuration = 100;
    /**
     * Empty until initOnActivityCreated reads the arguments. getMTAStatPageName returns it as is.
     */
    private String mtaStatPageName = "";

    /**
     * Read in createNewContentView before the adapters are built.
     */
    int filterType;

    @Override
    protected void initOnActivityCreated(View view, Bundle bundle) {
        // A null bundle makes the next read throw a NullPointerException, so the page must be
        // opened with arguments.
        Bundle bundleArgs = getArguments();
        // The default 0 matches the "不 限" item, whose sex is 0. The gameMode default of -1 leaves
        // the mode grid unselected unless some item's code happens to be -1.
        int hostSex = bundleArgs.getInt("hostSex", 0);
        int gameMode = bundleArgs.getInt("gameMode", -1);
        mtaStatPageName = bundleArgs.getString("mta_stat_name", "");
        // Null when the key is missing. applyFilterArgs then uses the configured default grade
        // levels.
        ArrayList<Integer> bigGradeLevelList = bundleArgs.getIntegerArrayList("bigGradeLevelList");
        applyFilterArgs(hostSex, gameMode, bigGradeLevelList);
        // Paired with the ROOM_INVISIBLE post in destroyOnDetach. Both tag the MATCH room mode.
        EventBus.getDefault().post(new KaiheiRoomEvent(null, KaiheiRoomEvent.EventType.ROOM_VISIBLE) {{
            // The double-brace initializer makes an anonymous KaiheiRoomEvent subclass and sets
            // its room tab before the event is posted.
            mRoomName = RoomWindow.RoomTab.MATCH;
        }});
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle bundle) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isToVisiable) {
    }

    @Override
    protected void destroyOnDetach() {
        EventBus.getDefault().post(new KaiheiRoomEvent(null, KaiheiRoomEvent.EventType.ROOM_INVISIBLE) {{
            mRoomName = RoomWindow.RoomTab.MATCH;
        }});
    }

    /**
     * Requires the adapters built in createNewContentView. A value not found in the adapter leaves
     * position -1.
     */
    private void applyFilterArgs(int hostSex, int gameMode, ArrayList<Integer> bigGradeLevelList) {
        // Stops at the first item whose sex matches. If none matches, -1 is passed to
        // setSelectedPosition.
        int hostSexPosition = -1;
        for (int i = 0; i < hostSexAdapter.getItemCount(); i++) {
            if (((HostSexItem) hostSexAdapter.getItem(i)).sex == hostSex) {
                hostSexPosition = i;
                break;
            }
        }
        hostSexAdapter.setSelectedPosition(hostSexPosition);

        int gameModePosition = -1;
        // No break here, so the last matching item wins. The null placeholder item gets code 0 and
        // matches gameMode 0.
        for (int i = 0; i < gameModeAdapter.getItemCount(); i++) {
            int code = 0;
            if (gameModeAdapter.getItem(i) != null) {
                // The mode's protobuf enum number, which is the value compared with the gameMode
                // argument and sent back at confirm.
                code = ((SmobaConf.SmobaGangUpConf) gameModeAdapter.getItem(i)).getGameMode().getNumber();
            }
            if (code == gameMode) {
                gameModePosition = i;
            }
        }
        gameModeAdapter.setSelectedPosition(gameModePosition);

        List<GameRoomConfig> gradeItems = gradeAdapter.getDatas();
        if (gradeItems != null && gradeItems.size() > 0) {
            int bigGradeSize = gradeItems.size();
            // Resizes the grade grid for the current number of grade items. Because reset also
            // calls this method, the height is recomputed then too.
            gameModeAdapter.adjustGradeViewHeight(bigGradeSize, gradeRecycler);
        }

        // A null list falls back to the configured defaults. An empty list leaves grade selections
        // unchanged.
        if (bigGradeLevelList == null) {
            // The defaults may be null as well, and the check below then leaves the grades as they
            // are.
            bigGradeLevelList = GameConfManager.getDefaultBigGradeLevels();
        }

        if (bigGradeLevelList != null && bigGradeLevelList.size() > 0) {
            List<GameRoomConfig> datas = gradeAdapter.getDatas();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    GameRoomConfig item = datas.get(i);
                    // autoStart serves as the "selected" flag and maxPlayers as the grade level it
                    // is matched against. The confirm handler reads the same two fields back.
                    item.autoStart = bigGradeLevelList.contains(item.maxPlayers);
                }
            }
            // Sets the same list again so the adapter redraws the flags that were just changed.
            gradeAdapter.setDatas(datas);
        }
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_kaihei_fliter, null);
        // A missing key yields 0. A value of 2 selects the match report ids in the click handlers.
        filterType = getArguments().getInt("filterType");
        hostSexRecycler = view.findViewById(R.id.host_sex_recycler_view);
        hostSexRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gradeRecycler = view.findViewById(R.id.grade_require_recycler_view);
        gradeRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gameModeRecycler = view.findViewById(R.id.game_mode_recycler_view);
        gameModeRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        resetView = view.findViewById(R.id.reset);
        confirmView = view.findViewById(R.id.confirm);
        // May be null. The grade and star values then default to 0.
        AllUserInfoModel selfUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
        gradeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // filterType is passed to every adapter, so filterType must be read from the arguments
        // before this line.
        gradeRecycler.setAdapter(gradeAdapter = new CreateSMOBAGradeAdapter(getContext(), filterType));
        // Set before any data is applied, so restoring several grade ids may be constrained by the
        // adapter.
        gradeAdapter.setSingleSelect();
        gradeRecycler.setHasFixedSize(true);
        gradeRecycler.setNestedScrollingEnabled(false);
        gradeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Same row gap as in the first grid: position / 3 is the row index, so positions 0
                // to 2 get no top offset and position 3 onward gets 5dp.
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0,
                        position / 3 > 0 ? ViewUtils.dpToPx(5) : 0,
                        0, 0);
            }
        });
        // 15dp of side padding on all three grids.
        gradeRecycler.setPadding(ViewUtils.dpToPx(15), 0, ViewUtils.dpToPx(15), 0);
        if (gradeRecycler.getItemAnimator() != null) {
            RecyclerView.ItemAnimator itemAnimator = gradeRecycler.getItemAnimator();
            itemAnimator.setChangeDuration(animDuration);
            itemAnimator.setMoveDuration(animDuration);
            itemAnimator.setRemoveDuration(animDuration);
        }

        gameModeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gameModeRecycler.setAdapter(gameModeAdapter = new CreateSMOBAGameModeAdapter(getContext(),
                gradeAdapter,
                selfUserInfo != null ? selfUserInfo.gameGradeLevel : 0,
                selfUserInfo != null ? selfUserInfo.gameRankingStar : 0, filterType));
        gameModeRecycler.setHasFixedSize(true);
        gameModeRecycler.setNestedScrollingEnabled(false);
        gameModeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0,
                        position / 3 > 0 ? ViewUtils.dpToPx(5) : 0,
                        0, 0);
            }
        });
        gameModeRecycler.setPadding(ViewUtils.dpToPx(15), 0, ViewUtils.dpToPx(15), 0);
        if (gameModeRecycler.getItemAnimator() != null) {
            RecyclerView.ItemAnimator itemAnimator = gameModeRecycler.getItemAnimator();
            itemAnimator.setChangeDuration(animDuration);
            itemAnimator.setMoveDuration(animDuration);
            itemAnimator.setRemoveDuration(animDuration);
        }

        gameModeAdapter.setAllowDeselect(false);
        List<SmobaConf.SmobaGangUpConf> smobaGangUpConfs = GameConfManager.getSmobaGangUpConfs();
        if (smobaGangUpConfs != null) {
            // Inserts a null first item, which stands for "any mode" (code 0). This changes the
            // list returned by GameConfManager itself, so a repeated call could see extra nulls.
            smobaGangUpConfs.add(0, null);
            int modeSize = smobaGangUpConfs.size();
            // The count includes the inserted null item. For example, 4 configured modes size the
            // grid for 5 cells.
            gameModeAdapter.adjustGradeViewHeight(modeSize, gameModeRecycler);
        }
        // Receives null when GameConfManager returns no list.
        gameModeAdapter.setDatas(smobaGangUpConfs);

        hostSexRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The sex grid has no row-gap decoration, because three items in three columns make a
        // single row.
        hostSexRecycler.setAdapter(hostSexAdapter = new HostSexAdapter(getContext(), filterType));
        hostSexRecycler.setHasFixedSize(true);
        hostSexRecycler.setNestedScrollingEnabled(false);
        hostSexRecycler.setPadding(ViewUtils.dpToPx(15), 0, ViewUtils.dpToPx(15), 0);
        if (hostSexRecycler.getItemAnimator() != null) {
            RecyclerView.ItemAnimator itemAnimator = hostSexRecycler.getItemAnimator();
            itemAnimator.setChangeDuration(animDuration);
            itemAnimator.setMoveDuration(animDuration);
            itemAnimator.setRemoveDuration(animDuration);
        }
        // The order is 0 = no limit, 2 = includes female, 1 = includes male. Restoring matches by
        // sex value, not by position.
        hostSexAdapter.setDatas(new ArrayList<HostSexItem>() {
            {
                add(new HostSexItem() {{
                    sex = 0;
                    label = "不 限";
                }});
                add(new HostSexItem() {{
                    sex = 2;
                    label = "包含女生";
                }});

                add(new HostSexItem() {{
                    sex = 1;
                    label = "包含男生";
                }});
            }
        });

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same report id scheme as the close icon, with "selectreset" in place of
                // "selectclose".
                String id = filterType == 2 ?
                        (PlanSwitch.isPlanA() ? "planA_kaiheimatch_selectreset_click" : "planB_kaiheimatch_selectreset_click")
                        : "planA_kaiheisquare_selectreset_click";
                MtaReporter.trackCustomEvent(id);
                // Resets to no sex limit and mode 0 (the null "any" item). Grades fall back to the
                // configured defaults.
                applyFilterArgs(0, 0, null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous subclass with a double-brace initializer. Inside it, a plain
                // filterType would refer to the event's own field.
                EventBus.getDefault().post(new KaiheiFilterEvent() {{
                    // The qualified form is needed here, because the bare name would assign the
                    // event's field to itself.
                    filterType = KaiheiFilterFragment.this.filterType;
                    filterParams = new KaiheiMatchManager.GameModeFilterParams() {{
                        // In this nested initializer, hostSex, gameMode and bigGradeLevels are
                        // fields of the params object, not of the fragment.
                        hostSex = hostSexAdapter.getSelectedSex();
                        // With a mode selected, the grades come from the mode adapter. Without
                        // one, they are the grade items that are both selected and enabled.
                        if (gameModeAdapter.selectedGameMode != null) {
                            gameMode = gameModeAdapter.selectedGameMode.getNumber();
                            // The cast assumes getSelectedBigGrades returns an ArrayList. Any
                            // other List type throws ClassCastException.
                            bigGradeLevels = (ArrayList<Integer>) gameModeAdapter.getSelectedGradeIds();
                        } else {
                            // 0 is the same code as the null "any mode" item.
                            gameMode = 0;
                            bigGradeLevels = new ArrayList<>();
                            for (int i = 0; i < gradeAdapter.getItemCount(); i++) {
                                // A grade is sent only if it is both flagged and visible, so
                                // selected grades that are hidden are dropped.
                                if (((GameRoomConfig) gradeAdapter.getItem(i)).autoStart && ((GameRoomConfig) gradeAdapter.getItem(i)).visible) {
                                    bigGradeLevels.add(((GameRoomConfig) gradeAdapter.getItem(i)).maxPlayers);
                                }
                            }
                        }

                    }};
                }});
                // Closes right away without an exit animation. The event is posted first, so
                // EventBus has already dispatched it when the page starts to finish.
                finishSelf();
            }
        });
        return view;
    }

    @Override
    protected void initTitleBar() {
        // A transparent bar with a centred white title. The left button is hidden, so only the
        // right close icon leaves the page.
        getTitleBar().setBackgroundAlpha(0);
        // The page title "筛选", centred horizontally and drawn in white on the transparent bar.
        getTitleBar().setTitleWithAlign("筛选", TextProp.Align.CENTER_X, Color.WHITE);
        getTitleBar().setLeftButtonVisible(View.INVISIBLE);

        // The close icon is placed at the top right of the title bar.
        ImageProp rigtImageProp = PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_icon_shaixuanye_guanbi));
        rigtImageProp.gravity = ImageProp.Gravity.TOP_RIGHT;
        rigtImageProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent child1, Object data1) {
                // The report id depends on filterType and plan. Any filterType other than 2
                // reports the square id.
                String id = filterType == 2 ?
                        (PlanSwitch.isPlanA() ? "planA_kaiheimatch_selectclose_click" : "planB_kaiheimatch_selectclose_click")
                        : "planA_kaiheisquare_selectclose_click";
                MtaReporter.trackCustomEvent(id);
                // Closes without posting any filter event, so the caller keeps its previous
                // filter.
                finishSelf();
            }
        };
        getTitleBar().setRightImage(rigtImageProp);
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
}
