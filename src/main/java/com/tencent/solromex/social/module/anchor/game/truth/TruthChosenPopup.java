/*
 * Shows the question and the chosen players' names for a truth round in a popup at the top centre
 * of the activity. It closes when the close image is tapped or 5000 ms after the pop-in ends.
 * setChosenUsers must come before show, which looks up the question text, gives the chosen uids to
 * the user-info wrapper and renders names from locally cached user info. renderWithUserInfo, the
 * IMultiUserInfoView callback the wrapper is built with, rebuilds the same text from the list it
 * gets.
 */
package com.tencent.solromex.social.module.anchor.game.truth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class TruthChosenPopup extends PopupWindow implements IMultiUserInfoView {
    Activity activity;
    View contentView;
    TextView topicTitleView;
    TextView chosenTextView;
    //组件：多用户信息
    MultiUserInfoViewWrapper userInfoWrapper;
    ImageView closeImage;
    private ArrayList<Long> chosenUids = new ArrayList<>();
    private int topicId;
    private Runnable autoDismissRunnable;

    public TruthChosenPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.window_truth_game_chosen_scene, null);
        topicTitleView = (TextView) view.findViewById(R.id.topic_title);
        chosenTextView = (TextView) view.findViewById(R.id.chosen_text);
        closeImage = (ImageView) view.findViewById(R.id.close_image);

        contentView = view;
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * The uids are copied, so later changes to the caller's list do not reach the popup; null
     * leaves the popup with no chosen uids.
     */
    public void setChosenUsers(List<Long> chosenUids, int topicId) {
        this.chosenUids.clear();
        if (chosenUids != null) {
            this.chosenUids.addAll(chosenUids);
        }
        this.topicId = topicId;
    }


    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfos) {
        renderChosenText(userInfos);
    }

    @Override
    public void renderIfAdminUser(int position) {

    }

    @Override
    public void renderIfUidInvalid(int position) {
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    public void show() {
        userInfoWrapper.onAttachedToWindow();
        // A topic with no config shows a fixed error title instead of the question.
        FmConfOuterClass.TruthConf conf = EntertainmentConfigUtil.getTruthConf(topicId);
        String title = "问题配置错误";
        if (conf != null) {
            title = conf.getContent();
        }
        topicTitleView.setText(title);
        userInfoWrapper.setUserIdList(chosenUids);
        // Kept invisible until showWithScaleAnim makes it visible at the start of its animation.
        contentView.setVisibility(View.INVISIBLE);
        renderChosenText(UserInfoManager.getLocalUserInfos(chosenUids));
        showAtLocation(activity.getWindow()
                .getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        TruthAnimUtil.showWithScaleAnim(contentView, new Runnable() {
            @Override
            public void run() {
                autoDismissRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Skips dismiss if the popup was already closed by other means.
                        if(isShowing()) {
                            dismiss();
                        }
                    }
                };
                contentView.postDelayed(autoDismissRunnable, 5000);
            }
        });
    }

    /**
     * Joins the names with 、, appends the fixed reminder, and colours each name white with a span
     * over its exact range; rangList holds triples of start, end and colour. Example: uids 7 and
     * 42 with only 42 cached as Ann give 7、Ann plus the reminder, with spans [0,1) and [2,5). A
     * uid with no match in userInfos shows as its number. userInfos must not be null.
     */
    private void renderChosenText(List<AllUserInfoModel> userInfos) {
        ArrayList<Integer> rangList = new ArrayList<>();
        String showName = "";
        for (int i = 0; i < chosenUids.size(); i++) {
            int nameStartIndex = 0;
            long currentUid = chosenUids.get(i);
            AllUserInfoModel getUserInfo = null;

            for (int j = 0; j < userInfos.size(); j++) {
                AllUserInfoModel userInfo = userInfos.get(j);
                if (userInfo != null && userInfo.uid == currentUid) {
                    getUserInfo = userInfo;
                    break;
                }
            }
            nameStartIndex = showName.length();
            String text = "";
            if (getUserInfo != null) {
                text = getUserInfo.getShowName();
            } else {
                text = String.valueOf(currentUid);
            }
            int nameEndIndex = nameStartIndex + text.length();
            int sex = 0;
            if (getUserInfo != null) {
                sex = getUserInfo.sex;
            }

            showName += text;
            if (i != chosenUids.size() - 1) {
                showName += "、";
            }
            rangList.add(nameStartIndex);
            rangList.add(nameEndIndex);
            rangList.add(Color.WHITE);
        }

        String descText = "尊重真心话规则，认真答题哦";
        showName += descText;
        SpannableString str = new SpannableString(showName);

        for (int i = 0; i < rangList.size(); i += 3) {
            str.setSpan(new ForegroundColorSpan(rangList.get(i + 2)), rangList.get(i), rangList.get(i + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        chosenTextView.setText(str);
    }

    /**
     * Cancels the pending auto-dismiss so it cannot fire after the popup is closed, then detaches
     * the user-info wrapper that show attached.
     */
    @Override
    public void dismiss() {
        contentView.removeCallbacks(autoDismissRunnable);
        super.dismiss();
        userInfoWrapper.onDetachedFromWindow();
    }
}
