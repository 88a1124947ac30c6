/*
 * Builds a settings screen with two fixed rows, one for match-record visibility and one for the
 * blacklist, on top of a recycler-style title-bar fragment. The helper's data list holds two null
 * entries, so rows carry no data and both the row text and the click target are chosen by position
 * alone. Tapping row 0 collects the id of every configured game and opens the match privacy screen
 * with them. Tapping row 1 pushes the blacklist fragment.
 */
package com.tencent.cymini.social.module.setting;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.module.base.RecycleTitleBarFragment;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.record.AppGameMatchPricacyFragment;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class PrivacyFragment extends RecycleTitleBarFragment {

    @Override
    protected ViewHelper createHelper() {
        return new ViewHelper() {
            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("隐私");
                useNewStyleBg();
            }

            @Override
            public View getHeaderView() {
                return null;
            }

            @Override
            public List getData() {
                // The two null placeholders only set the row count. To add a row, grow this list
                // and add a case to both the click switch and the bind switch, because neither
                // reads the data.
                return new ArrayList(2) {
                    {
                        add(null);
                        add(null);
                    }
                };
            }

            @Override
            public List loadData(DataLoadCallback dataLoadCallback) {
                return null;
            }

            @Override
            public void onItemClick2(Object data, int position, View view) {
                switch (position) {
                    case 0:
                        ArrayList<Integer> gameIds = new ArrayList<>();
                        // Ids are copied in the order the game config list returns them; an empty
                        // list passes an empty id list on.
                        List<GameConf.GameListConf> conf = GameConfManager.getGameList(false);
                        for (int i = 0; i < conf.size(); i++) {
                            gameIds.add(conf.get(i).getGameId());
                        }
                        AppGameMatchPricacyFragment.start(mActivity, gameIds, true);
                        break;


                    case 1:
                        startFragment(getActivity().getSupportFragmentManager(), new BlackInfoFragment(), null, true, 1, true);
                        break;
                }
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
                RelativeLayout layout = new RelativeLayout(viewGroup.getContext());
                // -1 is MATCH_PARENT width; the height is 70 dp scaled by density, e.g. 70 × 3.0 =
                // 210 px.
                layout.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (70 * VitualDom.getDensity())));

                return new BaseViewHolder(layout) {
                    TextView titleView;

                    @Override
                    public void initView(View view) {
                        RelativeLayout layout = (RelativeLayout) view;
                        titleView = new TextView(getContext());
                        RelativeLayout.LayoutParams aParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // -1 is RelativeLayout.TRUE, the value addRule takes for rules that have
                        // no anchor view.
                        aParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        aParam.leftMargin = (int) (20 * VitualDom.getDensity());
                        titleView.setLayoutParams(aParam);
                        titleView.setTextColor(ResUtils.sAppTxtColor_6);
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        layout.addView(titleView);

                        ImageView arrowView = new ImageView(getContext());
                        arrowView.setImageResource(R.drawable.tongyong_icon_jinrujiantou);
                        RelativeLayout.LayoutParams bParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        bParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                        // A 15 dp right margin scaled to pixels keeps the arrow off the edge, as
                        // the 20 dp left margin does for the title.
                        bParam.rightMargin = (int) (15 * VitualDom.getDensity());
                        arrowView.setLayoutParams(bParam);
                        layout.addView(arrowView);
                    }

                    @Override
                    protected void bind(Object o, int position) {
                        // The bound object is always null here, so the label depends on position
                        // only.
                        switch (position) {
                            case 0:
                                titleView.setText("显示比赛记录");
                                break;

                            case 1:
                                titleView.setText("黑名单");
                                break;
                        }
                    }
                };
            }
        };
    }
}
