/*
 * Builds the square title row: a fixed title plus a horizontal strip of theme labels, with "全部"
 * first and then one label per configured theme, each 55dp wide, and an indicator under the
 * selected one. The strip is built once in initView from the theme config and the selectedTheme
 * passed at creation. Bind does nothing, so later selection state lives only in the holder's
 * selectedIndex and the label colors. A click recolors the labels, slides the indicator over
 * 200ms, and reports the theme id to the listener when the slide ends.
 */
package com.tencent.solromex.social.module.team.entertainment.holder;

import android.animation.Animator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentAdapter;
import com.zennoren.lib.common.BaseAnimatorListener;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class ThemeFilterTitleFactory {

    private final Context context;

    public ThemeFilterTitleFactory(Context context) {
        this.context = context;
    }

    /**
     * Receives the id stored in the clicked label's tag, which is 0 for "全部".
     */
    public interface ThemeSelectListener {
        void onThemeSelected(int themeId);
    }

    /**
     * 广场标题及主题选择
     */
    public BaseViewHolder<EntertainmentAdapter.ListItem> createThemeTitleAdapter(final ThemeSelectListener listener, long selectedTheme) {

        RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_entertainment_squarelist_title, null, false);
        // The row is a fixed 80dp tall, converted to pixels.
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * VitualDom.getDensity())));
        return new BaseViewHolder<EntertainmentAdapter.ListItem>(titleView) {

            private RelativeLayout titleLayout;
            private TextView titleText;

            private View themeContainer;
            private LinearLayout themeList;
            private View themeIndicator;

            // Position in themeViews of the highlighted label, with "全部" at 0, so configured
            // themes start at 1.
            private int selectedIndex;

            @Override
            public void initView(View itemView) {
                titleLayout = (RelativeLayout) itemView;
                titleText = (TextView) titleLayout.findViewById(R.id.list_title_txt);
                titleText.setText("广场");

                themeContainer = titleLayout.findViewById(R.id.square_title_theme_container);
                themeList = (LinearLayout) titleLayout.findViewById(R.id.square_title_theme_list);
                themeIndicator = titleLayout.findViewById(R.id.square_title_theme_indicator);

                final List<TextView> themeViews = new ArrayList<>();
                TextView all = new TextView(ThemeFilterTitleFactory.this.context);
                all.setText("全部");
                // Tag 0 is the id reported for "全部", and a selectedTheme of 0 selects it.
                all.setTag(0);
                all.setSingleLine();
                all.setIncludeFontPadding(false);
                // The selected label uses opaque white and the others the same white at about half
                // alpha; the click handler reuses these two colors.
                all.setTextColor(selectedTheme == 0 ? 0xffffffff : 0x7fffffff);
                all.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                all.setGravity(Gravity.CENTER);
                themeViews.add(all);

                // If selectedTheme matches no entry, selectedIndex stays at -1 while no
                // label is highlighted.
                if (selectedTheme == 0) {
                    selectedIndex = 0;
                } else {
                    selectedIndex = -1;
                }

                List<FmConfOuterClass.RoomThemeConf> themes = EntertainmentConfigUtil.getRoomThemeConfs();
                if (themes != null && themes.size() > 0) {
                    for (FmConfOuterClass.RoomThemeConf theme : themes) {
                        TextView tv = new TextView(ThemeFilterTitleFactory.this.context);
                        tv.setText(theme.getName());
                        tv.setTag(theme.getId());
                        tv.setSingleLine();
                        tv.setIncludeFontPadding(false);
                        tv.setTextColor(selectedTheme == theme.getId() ? 0xffffffff : 0x7fffffff);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        tv.setGravity(Gravity.CENTER);
                        themeViews.add(tv);

                        if (selectedTheme == theme.getId()) {
                            // Indices count "全部", so with theme ids 3 and 7 and a selectedTheme of
                            // 7, the index becomes 2.
                            selectedIndex = themeViews.size() - 1;
                        }
                    }
                }

                final int itemWidth = (int) (55 * VitualDom.getDensity());
                // The theme container is sized to fit the labels exactly. Example: three labels at
                // density 2 give an itemWidth of 110px and a 330px container.
                int totalWidth = themeViews.size() * itemWidth;

                RelativeLayout.LayoutParams themeContainerLayout = (RelativeLayout.LayoutParams) themeContainer.getLayoutParams();
                themeContainerLayout.width = totalWidth;
                themeContainer.setLayoutParams(themeContainerLayout);

                // The indicator is moved only for an index above 0; at index 0 it keeps its layout
                // position. Example: index 2 at 110px per label shifts it 220px.
                if (selectedIndex > 0) {
                    themeIndicator.setTranslationX(selectedIndex * itemWidth);
                }

                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the theme id, and indexOf finds the clicked label by
                        // reference, since views compare with the equals inherited from Object.
                        final int themeId = (int) v.getTag();
                        final int clickedIndex = themeViews.indexOf(v);
                        // Tapping the label that is already selected neither animates nor calls
                        // the listener.
                        if (selectedIndex == clickedIndex) {
                            return;
                        }

                        selectedIndex = clickedIndex;


                        for (int i = 0; i < themeViews.size(); i++) {
                            if (i == clickedIndex) {
                                themeViews.get(i).setTextColor(0xffffffff);
                            } else {
                                themeViews.get(i).setTextColor(0x7fffffff);
                            }
                        }

                        // The listener is called from onAnimationEnd, so the new theme is reported
                        // only after the 200ms slide finishes, not at the tap.
                        themeIndicator.animate().translationX(clickedIndex * itemWidth).setDuration(200)
                                .setInterpolator(BezierUtil.globalInterpolator)
                                .setListener(new BaseAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (listener != null) {
                                            listener.onThemeSelected(themeId);
                                        }
                                    }
                                }).start();

                    }
                };

                // Labels are added in themeViews order, so index times itemWidth is each label's
                // left edge within the list, which the indicator offsets depend on.
                for (TextView themeView : themeViews) {
                    LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    themeList.addView(themeView, textLayout);
                    themeView.setOnClickListener(clickListener);
                }

            }

            @Override
            protected void bind(EntertainmentAdapter.ListItem data, int position) {
                bindListItem(data, position);
            }

            // Nothing per item is bound; the row's content comes only from initView.
            protected void bindListItem(EntertainmentAdapter.ListItem item, int position) {

            }

        };

    }
}
