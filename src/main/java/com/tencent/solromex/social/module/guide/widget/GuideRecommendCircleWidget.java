/*
 * Shows a grid of recommended circles, three per row, plus a status label whose text and style
 * reflect whether the current user has joined any of the shown circles. setCircleIdList stores the
 * ids and rebuilds only when they differ from the stored ones: renderCircles rebuilds the grid and
 * refreshDoneState recomputes the label. Each cell's content comes from
 * CircleItemHolder.bindCircle, which reads circle config and the local circle table. While the
 * view is attached, a database observer on the current user's info row re-runs refreshDoneState
 * whenever that row is created or updated, so the label follows joins made in the cells.
 */
package com.tencent.solromex.social.module.guide.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.circle.view.JoinCircleWidget;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ArticleConf;
import solromex.Profile;

import java.util.ArrayList;
import java.util.List;

public class GuideRecommendCircleWidget extends FrameLayout {
    LinearLayout contentContainer;
    TextView circleDoneText;
    /**
     * Ids currently displayed, in display order. getJoinedCircleList matches against this list, so
     * it must be updated before refreshDoneState runs.
     */
    private ArrayList<Integer> circleIds = new ArrayList<>();

    public GuideRecommendCircleWidget(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_guide_recommend_circle, this);
        contentContainer = findViewById(com.alterex.solromex.R.id.content_container);
        circleDoneText = findViewById(R.id.circle_done_text);
    }

    public void setCircleIdList(List<Integer> circleIdList) {

        // A null or empty list clears the stored ids and removes every row, and the status label
        // is left as it was.
        if (circleIdList == null || circleIdList.size() == 0) {
            circleIds.clear();
            contentContainer.removeAllViews();
            return;
        }

        // Lists count as the same only when they have equal length and equal elements at every
        // position, so a reordered list such as [2, 1] after [1, 2] still triggers a full rebuild.
        boolean sameIds = circleIdList.size() == circleIds.size();
        if (sameIds) {
            for (int i = 0; i < circleIdList.size(); i++) {
                if (!circleIdList.get(i).equals(circleIds.get(i))) {
                    sameIds = false;
                    break;
                }
            }
        }

        // Skipping the rebuild for an unchanged list keeps the existing cells and their state
        // instead of inflating new ones.
        if (!sameIds) {
            circleIds.clear();
            circleIds.addAll(circleIdList);
            renderCircles(circleIdList);
            refreshDoneState();
        }
    }

    private void renderCircles(List<Integer> circleList) {
        contentContainer.removeAllViews();
        ArrayList<CircleItemHolder> itemViews = new ArrayList<>();
        // Each pass builds one horizontal row of exactly three equal-weight cells, and i advances
        // by three at the end. For five ids this makes two rows and six cells, with the sixth cell
        // (j = 5) made invisible.
        for (int i = 0; i < circleList.size(); ) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setWeightSum(3);

            for (int j = i; j < i + 3; j++) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_guide_recommend_circle_info, null);
                // Width 0 with weight 1 against a weight sum of 3 gives each cell a third of the
                // row. Height and margins are density-scaled from dp values.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, (int) (157 * VitualDom.getDensity()));
                itemParams.weight = 1;
                itemParams.leftMargin = (int) (3 * VitualDom.getDensity());
                itemParams.rightMargin = (int) (3 * VitualDom.getDensity());
                layout.addView(item, itemParams);
                itemViews.add(new CircleItemHolder(item));
                // Padding cells use INVISIBLE rather than GONE so they still take their third of
                // the row, and the real cells in the last row keep the same width as those above.
                if (circleList.size() <= j) {
                    item.setVisibility(View.INVISIBLE);
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) (6 * VitualDom.getDensity());
            contentContainer.addView(layout, layoutParams);
            i = i + 3;
        }

        // Cells were collected in row order, so cell i binds to circleList.get(i). The break stops
        // before the padding cells, which stay unbound.
        for (int i = 0; i < itemViews.size(); i++) {
            if (circleList.size() <= i) {
                break;
            }
            itemViews.get(i).bindCircle(circleList.get(i));
        }
    }


    /**
     * Called for changes to the current user's info row (see the constraint in
     * onAttachedToWindow). Deletions are ignored.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            refreshDoneState();
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistration in onDetachedFromWindow, so updates
        // reach the widget only while it is attached. The user id for the constraint is read at
        // attach time.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver,
                new ObserverConstraint().addEqual("uid", AccountManager.getInstance().getUserId2()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    public void refreshDoneState() {
        ArrayList<Integer> hasJoinedList = getJoinedCircleList();
        // The joined list is kept on the label under R.id.data_tag so it can be read back later
        // with getTag.
        circleDoneText.setTag(R.id.data_tag, hasJoinedList);
        // Any match, even one circle out of several, switches the label to the completed text on
        // the pink gradient. With no match it shows the decline text on the plain background.
        if (hasJoinedList.size() > 0) {
            circleDoneText.setText("搞定了");
            circleDoneText.setTextColor(ResUtils.sAppTxtColor_9);
            circleDoneText.setBackgroundResource(R.drawable.button_gradient_pink);
        } else {
            circleDoneText.setText("暂不加入");
            circleDoneText.setTextColor(ResUtils.sAppTxtColor_6);
            circleDoneText.setBackgroundResource(R.drawable.common_bg_color_11_corner_5);
        }
    }

    /**
     * Returns the shown ids the current user belongs to, ordered by the user's circle list. With
     * shown ids [3, 7, 9] and a user circle list of 9 then 3, the result is [9, 3]. It is empty
     * when the local user info or its circle list is missing, and a duplicated shown id appears
     * once per copy.
     */
    private ArrayList<Integer> getJoinedCircleList() {
        ArrayList<Integer> result = new ArrayList<>();
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userInfoModel != null && userInfoModel.getCircleList() != null && userInfoModel.getCircleList().size() > 0) {
            for (Profile.CircleItem circleItem : userInfoModel.getCircleList()) {
                for (int id : circleIds) {
                    if (id == circleItem.getCircleId()) {
                        result.add(id);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Holds the views of one grid cell, looked up by id from an inflated cell layout.
     */
    public class CircleItemHolder {
        public JoinCircleWidget joinCircleView;
        public TextView circleNameText;
        public ImageView circleIconImage;
        public TextView articleNumText;

        public CircleItemHolder(View view) {
            circleIconImage = view.findViewById(R.id.circle_icon_image);
            circleNameText = view.findViewById(R.id.circle_name_text);
            articleNumText = view.findViewById(R.id.circle_article_num_text);
            joinCircleView = view.findViewById(R.id.join_circle_view);
        }

        public void bindCircle(int circleId) {
            // Without config for the id, the icon and name keep their layout defaults, while the
            // join button and the article count are still set.
            ArticleConf.ArticleCircleConf conf = ArticleConfigUtil.getCircle(circleId);
            if (conf != null) {
                // The image address is the configured logo file name appended to a fixed prefix.
                ImageLoadManager.getInstance().loadImage(circleIconImage, "https://cdn.example/business/" + conf.getCircleLogoPng());
                circleNameText.setText(conf.getCircleName());
            }

            joinCircleView.setCircleId(circleId);
            CircleInfoModel circleInfoModel = DatabaseHelper.getCircleInfoDao().query(circleId);
            // The count falls back to 0 when the circle has no row in the local circle table.
            articleNumText.setText((circleInfoModel != null ? circleInfoModel.articleNum : 0) + "条动态");
        }
    }
}
