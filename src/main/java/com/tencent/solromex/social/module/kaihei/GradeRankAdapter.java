/*
 * Shows the big-grade choices for the selected game mode as fixed-size tiles and lets the user
 * pick a start and end grade. GameModeAdapter supplies the items and a shared MatchOption through
 * bindRange. Each bind draws a tile as disabled, as the start or end, or as inside the range. Each
 * tap reports a tracking event and then edits minRank and maxRank on that MatchOption in place,
 * which GameModeAdapter later reads back.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.create.appgame.SelectItemView;
import com.tencent.solromex.social.module.kaihei.filter.MatchFilter;
import com.tencent.solromex.social.module.kaihei.filter.MatchOption;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import solromex.SmobaConf;

import java.util.List;
import java.util.Properties;

public class GradeRankAdapter extends BaseListAdapter2<MatchFilter> {
    /**
     * Shared with GameModeAdapter's cache. minRank and maxRank are the current choice, minValue
     * and maxValue the selectable limits, and a maxRank of -1 means no end has been picked yet.
     */
    private MatchOption gradeRange;

    private final int sourceType;
    private final int squareType = 1;
    private final int matchType = 2;

    /**
     * 1 limits multi-player ladder picks to adjacent grades; enableFullRange sets 2, which removes
     * that limit.
     */
    private int selectionMode = 1;
    /**
     * Makes the adjacent-grade toast appear at most once per adapter instance.
     */
    boolean toastShown = false;
    public GradeRankAdapter(Context context, int gradeType) {
        super(context);
        this.sourceType = gradeType;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        SelectItemView itemView = new SelectItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (110 * VitualDom.getDensity()),(int) (VitualDom.getDensity()*35)));

        return new BaseViewHolder(itemView) {

            SelectItemView selectItem;

            @Override
            protected void bind(Object data, int position) {
                MatchFilter item = (MatchFilter) data;
                bindItem(item, position);
            }

            @Override
            public void initView(View view) {
                selectItem = (SelectItemView) view;
            }

            // Disabled items, whose includeSelf is false, are drawn only as disabled. Enabled
            // items get the start marker at minRank, the end marker at maxRank, and selection when
            // their level is inside that range. With an open range (maxRank -1), only the start
            // tile is selected.
            protected void bindItem(MatchFilter item, int position) {
                if (item.includeSelf) {
                    selectItem.setEnable(true);
                    if (gradeRange != null) {
                        if (item.minLevel == gradeRange.minRank) {
                            selectItem.setFrom(true);
                        } else {
                            selectItem.setFrom(false);
                        }

                        if (item.minLevel == gradeRange.maxRank) {
                            selectItem.setEnd(true);
                        } else {
                            selectItem.setEnd(false);
                        }

                        if ((item.minLevel > gradeRange.minRank && item.minLevel < gradeRange.maxRank)
                                || item.minLevel == gradeRange.minRank
                                || item.minLevel == gradeRange.maxRank) {
                            selectItem.setSelect(true);
                        } else {
                            selectItem.setSelect(false);
                        }
                    } else {
                        selectItem.setFrom(false);
                        selectItem.setEnd(false);
                    }
                } else {
                    selectItem.setEnable(false);
                }

                selectItem.setTextStr("" + item.name);
                selectItem.refresh();
            }
        };

    }

    public int viewTypeOf(MatchFilter item, int position) {
        return 0;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int viewType) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int viewType) {

    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getViewType(MatchFilter item, int position) {
        return viewTypeOf(item, position);
    }

    @Override
    public void onItemClick(MatchFilter item, int position, View view) {
        onGradeItemSelected(item, position, view);
    }


    /**
     * Keeps the range object by reference, so later taps change the MatchOption held in
     * GameModeAdapter's cache.
     */
    public void bindRange(MatchOption range, List<MatchFilter> items) {
        this.gradeRange = range;
        super.setDatas(items);
    }

    /**
     * Taps toggle between picking a start and picking an end. A tap starts a new range when a full
     * range already exists or the tapped grade is below the start. Otherwise it sets the end. Only
     * enabled items change the range.
     */
    public void onGradeItemSelected(MatchFilter item, int position, View view) {
        String mtaEvent = "";
        switch (sourceType) {
            //开黑广场入口来源
            case 1:
                mtaEvent = "planA_kaiheisquare_selectrank";
                break;
            //开黑匹配页
            case 2:
                mtaEvent = RoomSessionState.isEnabled() ? "planA_kaiheimatch_selectrank":"planB_kaiheimatch_selectrank";
                break;
            //自定义队伍创建页
            case 3:
                mtaEvent = "planA_createroom_selectrank";
                break;
        }
        if (!TextUtils.isEmpty(mtaEvent)) {
            MtaReporter.trackCustomEvent(mtaEvent, new Properties() {
                {
                    put("selectrank", item.minLevel);
                }
            });
        }

        if (item == null || !item.includeSelf || gradeRange == null) {
            return;
        }
        if (item.minLevel < gradeRange.minRank || gradeRange.maxRank != -1) {
            gradeRange.minRank = item.minLevel;
            // Tapping the highest selectable grade as a start closes the range on that grade
            // alone, since nothing above it can be picked. Any other start leaves the end open at
            // -1, waiting for the next tap.
            if (item.minLevel != gradeRange.maxValue) {
                gradeRange.maxRank = -1;
            } else {
                gradeRange.maxRank = item.minLevel;
            }
        } else {
            if (isLadderItem(item) && selectionMode == 1) {
                // Checks two or more items back: picking an end that would span three or more grades
                // on the multi ladder instead restarts at the tapped grade alone.
                boolean tooWide = false;
                for (int i = position - 2; i >= 0 && !tooWide; i--) {
                    MatchFilter leftItem = getItem(i);
                    tooWide = leftItem != null && leftItem.includeSelf && gradeRange.minRank == leftItem.minLevel;
                }
                if (tooWide) {
                    if (!toastShown) {
                        CustomToastView.showToastView("最多只能选择相邻的一个段位");
                        toastShown = true;
                    }
                    gradeRange.minRank = gradeRange.maxRank = item.minLevel;
                } else {
                    gradeRange.maxRank = item.minLevel;
                }
            } else {
                gradeRange.maxRank = item.minLevel;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Once called, the adjacent-grade limit no longer applies, and any end at or above the start
     * is accepted.
     */
    public void enableFullRange() {
        selectionMode = 2;
    }

    private boolean isLadderItem(MatchFilter item) {
        return item != null && item.gameMode == SmobaConf.SmobaGameMode.RES_SMOBA_GAME_MODE_LADDER_MULTI;

    }
}
