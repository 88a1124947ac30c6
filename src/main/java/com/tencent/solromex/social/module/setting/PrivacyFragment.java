/*
 * Shows the privacy settings screen as a two-row list: one row for the match-record setting and
 * one for the blacklist. The rows carry no data. getCachedData supplies two null placeholders,
 * bind picks each title by position, and onItemClick2 picks the action by the same position, so
 * adding a row means extending all three together. loadData and getHeaderView both return null.
 */
package com.tencent.solromex.social.module.setting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.MatchRecordFragment;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class PrivacyFragment extends RecyclerListFragment {

    @Override
    protected DataProvider createDataProvider() {
        return new DataProvider() {

            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitleWithAlign("隐私", TextProp.Align.CENTER, 0);
                // The new-style background is applied while the title bar is being set up.
                PrivacyFragment.this.useNewStyleBg();
            }

            @Override
            public List getCachedData() {
                // Two placeholder rows; the titles come from the position
                return new ArrayList<Integer>(2) {
                    {
                        // The values are never read, because bind and onItemClick2 use only the
                        // position. The list size is what sets the row count.
                        add(null);
                        add(null);
                    }
                };
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
                // -1 is MATCH_PARENT. The row height is 70 scaled by density, for example 210 px
                // at density 3.0.
                relativeLayout.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (VitualDom.getDensity() * 70)));
                return new BaseViewHolder(relativeLayout) {
                    TextView titleText;

                    @Override
                    public void initView(View rootView) {
                        RelativeLayout relativeLayout = ((RelativeLayout) rootView);
                        titleText = new TextView(getContext());
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
                        // The title is centered vertically.
                        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        // A 20 dp left margin, converted to pixels with the same density factor.
                        lp.leftMargin = (int) (20 * VitualDom.getDensity());
                        titleText.setLayoutParams(lp);
                        // Text color comes from a shared ResUtils value, and the size is 16 in
                        // scaled pixels.
                        titleText.setTextColor(ResUtils.sAppTxtColor_6);
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        relativeLayout.addView(titleText);

                        ImageView arrow = new ImageView(getContext());
                        arrow.setImageResource(R.drawable.tongyong_icon_jinrujiantou);
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
                        lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        // Pins the arrow to the right edge.
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        // A 15 dp gap keeps the arrow off the right edge.
                        lp2.rightMargin = (int) (15 * VitualDom.getDensity());
                        arrow.setLayoutParams(lp2);
                        relativeLayout.addView(arrow);
                    }

                    @Override
                    protected void bind(Object record, int position) {
                        // A position other than 0 or 1 sets no text, so a recycled holder would
                        // keep its earlier title.
                        switch (position) {
                            case 0:
                                this.titleText.setText("显示比赛记录");
                                break;
                            case 1:
                                this.titleText.setText("黑名单");
                                break;
                        }
                    }
                };
            }

            @Override
            public void onItemClick2(Object model, int position, View view) {
                switch (position) {
                    case 0:
                        // The IDs are gathered from ConfigUtil.getSupportedGames(false) in the
                        // order the config returns them.
                        ArrayList<Integer> gameIds = new ArrayList<>();
                        List<GameConf.GameListConf> supportedGameConfs = ConfigUtil.getSupportedGames(false);
                        for (int i = 0; i < supportedGameConfs.size(); i++) {
                            gameIds.add(supportedGameConfs.get(i).getGameId());
                        }
                        // mActivity and the game ID list are passed on, along with the true flag
                        // as given.
                        MatchRecordFragment.startWithGameIds(mActivity, gameIds, true);
                        break;


                    case 1:
                        // BlacklistFragment is opened through the base startFragment with the
                        // arguments as shown.
                        PrivacyFragment.this.startFragment(new BlacklistFragment(), null, true, 1, true);
                        break;
                }

            }

            @Override
            public List loadData(DataCallback2 callback) {
                // No remote load is done, so the two cached placeholder rows are the whole list.
                return null;
            }

            @Override
            public View getHeaderView() {
                return null;
            }
        };
    }
}
