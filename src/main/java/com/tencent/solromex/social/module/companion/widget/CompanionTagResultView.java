/*
 * Keeps its own copy of the recommended tag entries and rebuilds one TextView row per entry, but
 * only while the view is marked visible. setData stores the list and draws it at once only if the
 * view is already shown. onShown or onVisibleChanged(true) draws from the stored copy, so an
 * update that arrives while hidden appears at the next show.
 */
package com.tencent.solromex.social.module.companion.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import solromex.Recommend;

/**
 * The users the server recommends by tag on the play-partner page, one line each (their nick
 * when known locally, else their uid). The list is rendered when the view is shown.
 */
public class CompanionTagResultView extends LinearLayout {
    /**
     * Refilled on each setData, so the view does not keep the caller's list object.
     */
    private final List<Recommend.RecommendTagInfo> tagInfos = new ArrayList<>();
    /**
     * Starts false, so data set before onShown is stored but not drawn.
     */
    private boolean visibleToUser = false;

    public CompanionTagResultView(Context context) {
        this(context, null);
    }

    public CompanionTagResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<Recommend.RecommendTagInfo> data) {
        tagInfos.clear();
        // A null list just empties the copy, so the next render shows no rows.
        if (data != null) {
            tagInfos.addAll(data);
        }
        if (visibleToUser) {
            render();
        }
    }

    public void onShown() {
        visibleToUser = true;
        render();
    }

    public void onVisibleChanged(boolean visible) {
        visibleToUser = visible;
        if (visible) {
            render();
        }
    }

    private void render() {
        // Clearing first keeps repeated renders from stacking rows, since each render builds every
        // TextView again.
        removeAllViews();
        for (Recommend.RecommendTagInfo info : tagInfos) {
            AllUserInfoModel user = UserInfoManager.getLocalUserInfo(info.getUid());
            TextView textView = new TextView(getContext());
            // A missing user or an empty nick falls back to the uid as decimal text, e.g. uid
            // 10086 shows "10086".
            textView.setText(user != null && !TextUtils.isEmpty(user.nick) ? user.nick : String.valueOf(info.getUid()));
            addView(textView);
        }
    }
}
