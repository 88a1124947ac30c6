/*
 * Adapts ranked season summaries into career list rows, newest season first. setData sorts the
 * given list in place by season start time descending. It then hands the list to an optional
 * SeasonRecordLoader for current-season stats and copies it into the adapter's own records. On a
 * successful load the result replaces the first row if that row matches the first season config by
 * begin or end time, and is otherwise inserted at the top. A loader only takes part if
 * setSeasonLoader was called before setData. getView fills each row with the grade icon and name,
 * the season name looked up in seasonConfs, and the win rate and counts.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.SmobaConf.SmobaLadderSeasonConf;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 生涯统计列表adapter
 */
public class RecordOverviewAdapter extends BaseAdapter {


    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    public static class OverviewViewHolder {

        public ImageView   rankIcon;
        //最新赛季标记
        public ImageView   seasonIcon;
        public TextView    seasonText;
        public TextView    rankText;
        //当前赛季字段
        public RelativeLayout winRateCurContainer;
        public TextView    winRateCurText;
        public RelativeLayout winCntCurContainer;
        public TextView    winCntCurText;
        public TextView    combatCntCurText;
        //历史赛季字段
        public LinearLayout winCntContainer;
        public TextView    winCntText;
        public TextView    combatCntText;
        public TextView    winRateText;
    }


    private LayoutInflater               inflater;
    private Context                      context;
    /**
     * The adapter's own list, filled from setData and modified by the loader callback. getCount
     * and getView read only this list.
     */
    private List<RankSeanSumInfoModel>   records;
    private GameRoleInfoModel            roleInfo;
    private SeasonRecordLoader           seasonLoader;
    /**
     * Index 0 is treated as the current season config by both the loader request and the
     * replacement check.
     */
    private ArrayList<SmobaLadderSeasonConf> seasonConfs;

    public RecordOverviewAdapter(Context context, GameRoleInfoModel roleInfo, ArrayList<SmobaLadderSeasonConf> seasonConfs) {
        super();
        records = new ArrayList<>();
        this.context = context;
        this.roleInfo = roleInfo;
        inflater = LayoutInflater.from(context);
        this.seasonConfs = seasonConfs;
    }

    /**
     * 设置生涯统计数据，根据时间逆序排列
     *
     * @param summaries 赛季统计列表
     */
    public void setData(List<RankSeanSumInfoModel> summaries) {
        records.clear();
        if (summaries != null) {
            // Sorts the caller's list in place. Collections.sort is stable, so seasons with equal
            // start times keep their incoming order.
            Collections.sort(summaries, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSeasons((RankSeanSumInfoModel) o1, (RankSeanSumInfoModel) o2);
                }

                public int compareSeasons(RankSeanSumInfoModel season1, RankSeanSumInfoModel season2) {
                    if(season1 == season2) {
                        return 0;
                    }else {
                        // Newest season start first; equal start times compare as equal.
                        if(season1.sean_start_time > season2.sean_start_time) {
                            return -1;
                        }else if(season1.sean_start_time < season2.sean_start_time) {
                            return 1;
                        }else {
                            return 0;
                        }
                    }
                }
            });
            // Loading starts before records is refilled. If the loader calls back synchronously,
            // records is still empty and the result is inserted ahead of the summaries added next.
            loadSeasonInfo(summaries);
            records.addAll(summaries);
        }
        notifyDataSetChanged();
    }

    public void setSeasonLoader(SeasonRecordLoader seasonLoader) {
        this.seasonLoader = seasonLoader;
    }

    public interface SeasonRecordLoader {
        void load(List<RankSeanSumInfoModel> summaries, SmobaLadderSeasonConf currSeasonConf, IResultListener<RankSeanSumInfoModel> listener);
    }

    /**
     * 通过loader加载当前赛季统计，成功后替换或插入到列表首项
     *
     * @param summaries 赛季统计列表
     */
    private void loadSeasonInfo(List<RankSeanSumInfoModel> summaries) {
        // Without a loader or any season config, the list shows only the given summaries.
        if (seasonLoader == null || seasonConfs == null || seasonConfs.size() <= 0) {
            return;
        }
        seasonLoader.load(summaries, seasonConfs.get(0), new IResultListener<RankSeanSumInfoModel>() {
            @Override
            public void onSuccess(RankSeanSumInfoModel data) {
                addLatestRecord(data);
            }

            public void addLatestRecord(RankSeanSumInfoModel data) {
                if (data != null) {
                    if (records != null && records.size() > 0) {
                        RankSeanSumInfoModel current = records.get(0);
                        // A top row counts as the current season if either its start or its end
                        // time equals the config's. It is then removed so the loaded data does not
                        // appear twice.
                        if ((current.sean_start_time == seasonConfs.get(0).getBeginTime())
                                || (current.sean_end_time == seasonConfs.get(0).getEndTime())) {
                            records.remove(0);
                        }
                    }

                    // The loaded record always goes to the top, whether or not anything was
                    // removed.
                    records.add(0, data);
                    notifyDataSetChanged();
                }
            }

            // Failures are ignored, and the list keeps the sorted summaries.
            @Override
            public void onError(int i, String msg) {
            }
        });
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getRecord(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public RankSeanSumInfoModel getRecord(int position) {
        // Throws IndexOutOfBoundsException for positions outside records.
        return records.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        OverviewViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null root means the XML layout_ attributes on the row's root are
            // not applied.
            v = inflater.inflate(R.layout.item_record_overview, null);
            holder = new OverviewViewHolder();

            holder.rankIcon = (ImageView) v.findViewById(R.id.duanwei_iv);

            holder.seasonIcon = (ImageView) v.findViewById(R.id.saiji_iv);
            holder.seasonText = (TextView) v.findViewById(R.id.saiji_tv);
            holder.rankText = (TextView) v.findViewById(R.id.duanwei_tv);

            holder.winRateCurContainer = (RelativeLayout) v.findViewById(R.id.win_rate_cur_sean_container);
            holder.winRateCurText = (TextView) v.findViewById(R.id.win_rate_cur_sean);
            holder.winCntCurContainer = (RelativeLayout) v.findViewById(R.id.win_ctn_container_cur_sean);
            holder.winCntCurText = (TextView) v.findViewById(R.id.win_cnt_tv_cur);
            holder.combatCntCurText = (TextView) v.findViewById(R.id.combat_cnt_tv_cur);

            holder.winCntContainer = (LinearLayout) v.findViewById(R.id.win_ctn_container);
            holder.winCntText = (TextView) v.findViewById(R.id.win_cnt_tv);
            holder.combatCntText = (TextView) v.findViewById(R.id.combat_cnt_tv);
            holder.winRateText = (TextView) v.findViewById(R.id.win_rate_tv);

            v.setTag(holder);
        } else {
            v = convertView;

            holder = (OverviewViewHolder) v.getTag();
        }

        RankSeanSumInfoModel record = getRecord(position);

        // A null record leaves a recycled view showing its previous contents.
        if (record != null) {
            /**段位图标*/
            ImageLoadManager.getInstance().loadImage(holder.rankIcon, CDNConstant.getSmobaGradeImgUrl(record.grade),
                    UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID, null);

            int nextPosition = position + 1;
            boolean isLast = position + 1 == getCount() ? true : false;
            // Position 0 gets the new-season marker, and after sorting and the loader insert that
            // is the newest season.
            boolean isLatestSeason = position == 0 ? true : false;

            // -1 when the season's end has passed, 0 when it is exactly now, 1 when it is still
            // running.
            int seasonState = 0;
            long seasonEndTime = record.sean_end_time * 1000;
            long sysTime = System.currentTimeMillis();

            if (seasonEndTime < sysTime) {
                //当前赛季是否截止
                seasonState = -1;
            } else if (seasonEndTime == sysTime) {
                seasonState = 0;
            } else {
                seasonState = 1;
            }


            holder.rankText.setText(ConfigUtil.getLadderGradeName(record.grade, false));
            // If no config matches, findSeasonName returns null and the text reads "（null赛季）".
            holder.seasonText.setText("（" + String.format("%s赛季", findSeasonName(record.sean_start_time, record.sean_end_time)) + "）");
            holder.seasonIcon.setVisibility(isLatestSeason ? View.VISIBLE : View.GONE);

            // Every row shows the history-style counts and hides the current-season containers, so
            // recycled rows get consistent visibility.
            holder.winCntContainer.setVisibility(View.VISIBLE);
            holder.winRateCurContainer.setVisibility(View.INVISIBLE);
            holder.winCntCurContainer.setVisibility(View.INVISIBLE);

            // Guards the division: 33 wins of 50 fights gives 66.0, shown as "66.0%". A season
            // without fights shows zeros.
            if (record.total_fight_cnt > 0) {
                holder.winRateText.setText(String.format("%s%%", formatPercent((float) record.total_win_cnt / record.total_fight_cnt * 100, 1)));
                holder.winCntText.setText(String.valueOf(record.total_win_cnt));
                holder.combatCntText.setText(String.valueOf(record.total_fight_cnt));
            } else {
                holder.winRateText.setText("0%");
                holder.winCntText.setText("0");
                holder.combatCntText.setText("0");
            }

        }
        return v;
    }

    /**
     * Returns the first config whose begin or end time matches, so a match on either bound is
     * enough.
     */
    private String findSeasonName(int seanStartTime, int seanEndTime) {
        if (seasonConfs != null && seasonConfs.size() > 0) {
            for (SmobaLadderSeasonConf conf : seasonConfs) {
                if (conf.getBeginTime() == seanStartTime || conf.getEndTime() == seanEndTime) {
                    return conf.getSeasonName();
                }
            }
        }

        return null;
    }

    /**
     * Uses the same rounding and digit rules as MatchStatsHelper.formatFloat but has no 100
     * threshold, so 100 shows as "100.0" with one digit.
     */
    private String formatPercent(float value, int digits) {
        NumberFormat percentFormat = NumberFormat.getNumberInstance();
        percentFormat.setMaximumFractionDigits(digits);
        percentFormat.setMinimumFractionDigits(digits);
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);
        percentFormat.setGroupingUsed(false);
        return percentFormat.format(value);
    }

}
