/*
 * Builds the square header row: a fixed title above a horizontal strip of theme tabs, with a
 * sliding indicator under the selected tab. initView builds the tabs once: an "all" tab, then one
 * tab per configured room theme. The tab matching the themeId passed to createHolder starts
 * highlighted. Tapping another tab recolors the strip, slides the indicator and, once the slide
 * ends, reports that tab's theme id to the ThemeSelectListener. bindItem does nothing, so the
 * header never changes with bound data.
 */
package com.tencent.solromex.social.module.team.entertainment.listitem;

import android.animation.Animator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentListAdapter;
import com.zennoren.lib.common.BaseAnimatorListener;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class SquareTitleRowFactory {

    private final Context context;

    public SquareTitleRowFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<EntertainmentListAdapter.ListItem> createHolder(final ThemeSelectListener listener, long themeId) {
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_entertainment_squarelist_title, null, false);
        // Full width, with a fixed 80dp height converted to px.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, (int) (80 * VitualDom.getDensity()));
        rootView.setLayoutParams(layoutParams);

        return new BaseViewHolder(rootView) {

            private RelativeLayout rootLayout;
            private TextView titleText;

            private View themeContainer;
            private LinearLayout themeList;
            private View themeIndicator;

            // -1 when themeId matches no tab; the indicator then stays at the "all" tab position.
            private int selectedIndex;

            @Override
            protected void bind(Object data, int position) {
                bindItem((EntertainmentListAdapter.ListItem)data, position);
            }

            // Empty, because all state is set up in initView from createHolder's arguments.
            // Rebinding leaves the tabs and the selection as they are.
            protected void bindItem(EntertainmentListAdapter.ListItem data, int position) {
            }

            @Override
            public void initView(View itemView) {
                rootLayout = (RelativeLayout) itemView;
                titleText = (TextView) rootLayout.findViewById(R.id.list_title_txt);

                titleText.setText("广场");

                themeContainer = rootLayout.findViewById(R.id.square_title_theme_container);
                themeList = (LinearLayout) rootLayout.findViewById(R.id.square_title_theme_list);
                themeIndicator = rootLayout.findViewById(R.id.square_title_theme_indicator);

                final List<TextView> themeViews = new ArrayList<>();

                // The first tab stands for all themes and carries tag 0. A themeId of 0 selects
                // it.
                TextView bar1 = new TextView(SquareTitleRowFactory.this.context);
                bar1.setText("全部");
                bar1.setTag(0);
                bar1.setSingleLine();
                bar1.setIncludeFontPadding(false);
                bar1.setTextColor(themeId == 0 ? 0xffffffff : 0x7fffffff);
                bar1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                bar1.setGravity(Gravity.CENTER);
                themeViews.add(bar1);
                if (themeId == 0) {
                    selectedIndex = 0;
                } else {
                    selectedIndex = -1;
                }

                // Theme tabs follow in config order, each tagged with its config id. A null or
                // empty config list leaves only the all tab.
                List<FmConfOuterClass.RoomThemeConf> roomThemeConfs = EntertainmentConfigUtil.getRoomThemeConfs();
                if (roomThemeConfs != null && roomThemeConfs.size() > 0) {
                    for (FmConfOuterClass.RoomThemeConf conf : roomThemeConfs) {
                        TextView item = new TextView(SquareTitleRowFactory.this.context);
                        item.setText(conf.getName());
                        item.setTag(conf.getId());
                        item.setSingleLine();
                        item.setIncludeFontPadding(false);
                        item.setTextColor(themeId == conf.getId() ? 0xffffffff : 0x7fffffff);
                        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        item.setGravity(Gravity.CENTER);
                        themeViews.add(item);
                        // If several configs match themeId, the last one sets selectedIndex,
                        // though every match is colored as selected.
                        if (themeId == conf.getId()) {
                            selectedIndex = themeViews.size() - 1;
                        }
                    }
                }

                // Each tab is 55dp wide, so the container width and the indicator offsets are
                // multiples of it. With 3 configs there are 4 tabs and the container is 220dp;
                // selecting index 2 puts the indicator 110dp in.
                final int BAR_WIDTH = (int) (55 * VitualDom.getDensity());

                int width = themeViews.size() * BAR_WIDTH;
                RelativeLayout.LayoutParams indicatorParam = (RelativeLayout.LayoutParams) themeContainer.getLayoutParams();
                indicatorParam.width = width;
                themeContainer.setLayoutParams(indicatorParam);
                // Index 0 and -1 both leave the indicator at its starting offset, so only a
                // positive index needs a move.
                if (selectedIndex > 0) {
                    themeIndicator.setTranslationX(selectedIndex * BAR_WIDTH);
                }

                View.OnClickListener listener2 = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // type is the tab's tag (0 or a config id). index is its position in
                        // themeViews, and index is what drives the colors and the indicator.
                        int type = (int) view.getTag();
                        int index = themeViews.indexOf(view);
                        // Tapping the already selected tab does nothing and fires no callback.
                        // When selectedIndex is -1, any tab counts as a change, even the all tab.
                        if (selectedIndex != index) {
                            // selectedIndex changes at once, but the listener only hears of it
                            // when the 200ms slide ends.
                            selectedIndex = index;
                            for (int i = 0; i < themeViews.size(); i++) {
                                if (i == index) {
                                    themeViews.get(i).setTextColor(0xffffffff);
                                } else {
                                    themeViews.get(i).setTextColor(0x7fffffff);
                                }
                            }

                            // slide the indicator under the tapped theme, then report the selection
                            themeIndicator.animate()
                                    .translationX(index * BAR_WIDTH)
                                    .setDuration(200)
                                    .setInterpolator(BezierUtil.globalInterpolator)
                                    .setListener(new BaseAnimatorListener() {

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            if (listener != null) {
                                                listener.onThemeSelected(type);
                                            }
                                        }
                                    })
                                    .start();
                        }
                    }
                };
                // Tabs are added in themeViews order at BAR_WIDTH each. This keeps the list index,
                // the on-screen position and the indicator offset in step.
                for (TextView theme : themeViews) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BAR_WIDTH, -1);
                    themeList.addView(theme, params);
                    theme.setOnClickListener(listener2);
                }
            }
        };
    }

    /**
     * Receives the tapped tab's theme id after the indicator animation ends; the all tab gives 0.
     */
    public interface ThemeSelectListener {
        void onThemeSelected(int themeId);
    }
}
