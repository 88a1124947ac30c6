/*
 * Shows a popup at the top of the window with the round's topic and the names of the chosen users.
 * It pops in with SceneAnimator.playScaleIn and closes 5 s after that animation ends, or when the
 * close image is tapped. setChosenUsers must be called before show, which fills in the topic and
 * names from what is already at hand. As an IMultiUserInfoView it attaches the wrapper in show and
 * detaches it in dismiss; in between, user info the wrapper delivers to renderWithUserInfo
 * rebuilds the name line.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.truthgame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class TruthChosenPopup extends PopupWindow implements IMultiUserInfoView {


    Activity activity;

    TextView topicTitle;

    TextView chosenText;

    ImageView closeImage;

    View rootView;

    MultiUserInfoViewWrapper userInfoWrapper;

    /**
     * Holds its own copy of the uids, so later changes to the caller's list do not affect the
     * popup.
     */
    private ArrayList<Long> userIds = new ArrayList<>();

    private int topicId;

    /**
     * Created only after the scale-in finishes; dismiss removes it from the root view's queue.
     */
    private Runnable autoDismissRunnable;

    public TruthChosenPopup(Activity activity) {
        super(activity);

        this.activity = activity;

        View contentView = activity.getLayoutInflater().inflate(R.layout.window_truth_game_chosen_scene, null);
        topicTitle = (TextView) contentView.findViewById(R.id.topic_title);
        chosenText = (TextView) contentView.findViewById(R.id.chosen_text);
        closeImage = (ImageView) contentView.findViewById(com.alterex.solromex.R.id.close_image);
        rootView = contentView;
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        // A fully transparent background, so only the inflated layout draws.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * A null uid list leaves the popup with no users; the topic id is kept for show to look up.
     */
    public void setChosenUsers(List<Long> uid, int topicId) {
        userIds.clear();
        if (uid != null) {
            userIds.addAll(uid);
        }
        this.topicId = topicId;
    }

    public void show() {
        userInfoWrapper.onAttachedToWindow();
        FmConfOuterClass.TruthConf truthConf = EntertainmentConfigUtil.getTruthConf(topicId);
        // Shown as the title when no topic config is found for topicId.
        String topicStr = "问题配置错误";
        if (truthConf != null) {
            topicStr = truthConf.getContent();
        }

        topicTitle.setText(topicStr);
        userInfoWrapper.setUserIdList(userIds);
        rootView.setVisibility(View.INVISIBLE);
        // The first text uses whatever user info is on hand; missing names show as raw uids until
        // renderWithUserInfo rebuilds the line.
        List<AllUserInfoModel> userInfoList = UserInfoManager.getUserInfoList(userIds);
        buildChosenText(userInfoList);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);

        SceneAnimator.playScaleIn(rootView, new Runnable() {
            @Override
            public void run() {
                autoDismissRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dismiss when the popup was already closed, e.g. by the close
                        // image.
                        if (!isShowing()) {
                            return;
                        }
                        dismiss();
                    }
                };
                rootView.postDelayed(autoDismissRunnable, 5000);
            }
        });

    }

    /**
     * Builds one line of names joined by "、", each colored by its own span, followed by a fixed
     * reminder. Spans are first recorded as flat triples of begin, end and color, then applied in
     * steps of 3. For users named "A" and "Bob" the text starts "A、Bob", with spans [0,1) and
     * [2,5). With no uids the text is only the reminder. userInfoList must be non-null.
     */
    private void buildChosenText(List<AllUserInfoModel> userInfoList) {
        String text = "";
        List<Integer> pendingColorSpanInfo = new ArrayList<>();
        for (int i = 0; i < userIds.size(); i++) {
            Long uid = userIds.get(i);
            AllUserInfoModel userInfo = null;
            // A linear search for each uid; the first non-null model whose uid matches wins.
            for (int j = 0; j < userInfoList.size(); j++) {
                AllUserInfoModel infoModel = userInfoList.get(j);
                if (infoModel != null && infoModel.uid == uid) {
                    userInfo = infoModel;
                    break;
                }
            }

            int begin = text.length();
            String name;
            if (userInfo != null) {
                name = userInfo.getShowName();
            } else {
                name = String.valueOf(uid);
            }
            int end = begin + name.length();

            int sex = 0;
            if (userInfo != null) {
                sex = userInfo.sex;
            }
            text = text + name;
            if (i != userIds.size() - 1) {
                text = text + "、";
            }

            pendingColorSpanInfo.add(begin);
            pendingColorSpanInfo.add(end);
            pendingColorSpanInfo.add(sex == 0 ? 0xFFFFFFFF : 0xFFFFFFFF);
        }

        text += "尊重真心话规则，认真答题哦";
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < pendingColorSpanInfo.size(); i += 3) {
            spannableString.setSpan(new ForegroundColorSpan(pendingColorSpanInfo.get(i + 2)), pendingColorSpanInfo.get(i), pendingColorSpanInfo.get(i + 1)
                    , Spanned.SPAN_MARK_MARK);
        }
        chosenText.setText(spannableString);
    }

    @Override
    public void dismiss() {
        // Removing the pending auto-dismiss keeps a closed popup from being dismissed again later.
        rootView.removeCallbacks(autoDismissRunnable);
        super.dismiss();
        userInfoWrapper.onDetachedFromWindow();
    }

    /**
     * Invalid-uid and admin-role notices leave the popup unchanged.
     */
    @Override
    public void renderIfUidInvalid(int uid) {

    }

    @Override
    public void renderIfAdminUser(int role) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {
        buildChosenText(userInfoList);
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
