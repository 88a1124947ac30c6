/*
 * Shows one or two promotional entrances side by side as a horizontal banner, each an image with a
 * caption underneath or over it. setEntrances picks the layout from the list size and hands each
 * entry to bindEntrance, which recognises arena team info and web game theme week info by type,
 * loads the picture and wires a click. Arena clicks check the open period held in an
 * ArenaLimitedTime and either open the treasure arena fragment or show a not-open dialog.
 * Navigation and the dialog both use the static top activity rather than this view's own context.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.game.arena.event.ArenaLimitedTime;
import com.tencent.solromex.weex.navigator.Navigator;
import com.zennoren.lib.view.ApolloDialog;

import solromex.RoomProxy;

import java.util.List;

/**
 * 活动入口横幅
 */
public class HomeActEntranceView extends LinearLayout {
    public HomeActEntranceView(Context context) {
        super(context);
        initView();
    }

    @Bind(R.id.left)
    ImageView left;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.left_frame)
    View leftFrame;
    @Bind(R.id.right_frame)
    View rightFrame;
    @Bind(R.id.left_txt)
    TextView leftTextView;
    @Bind(R.id.right_txt)
    TextView rightTextView;


    private void initView() {
        // The layout is inflated into this view before ButterKnife.bind, because the required
        // lookups need the ids to exist as children already.
        inflate(getContext(), R.layout.home_act_entrance_view, this);
        ButterKnife.bind(this);
        // The banner takes the full parent width, its height comes from the content, and it has
        // 13dp padding on the left and right only.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = ViewUtils.dpToPx(13.0F);
        setPadding(padding, 0, padding, 0);
        setOrientation(HORIZONTAL);
    }

    public void setEntrances(List<Object> entrances) {
        // With two or more entries only the first two are shown, both using the small picture, and
        // any extra entries are ignored. With exactly one, the left slot uses the big picture and
        // the divider and right slot are hidden. An empty list hides the whole banner.
        if (entrances.size() >= 2) {
            for (int i = 0; i < 2; i++) {
                Object entrance = entrances.get(i);
                switch (i) {
                    case 0:
                        bindEntrance(left, entrance, true, leftTextView);
                        break;
                    case 1:
                        bindEntrance(right, entrance, true, rightTextView);
                        break;
                }
            }
            leftFrame.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            rightFrame.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else if (entrances.size() == 1) {
            Object entrance = entrances.get(0);
            bindEntrance(left, entrance, false, leftTextView);
            leftFrame.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            rightFrame.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * An entry of any other type changes nothing, so its slot keeps whatever image, caption and
     * click listener it had before.
     */
    private void bindEntrance(ImageView view, Object entrance, boolean isSmall, TextView textView) {
        if (entrance instanceof RoomProxy.HomeArenaTeamInfo) {
            RoomProxy.HomeArenaTeamInfo arenaEntrance = (RoomProxy.HomeArenaTeamInfo) entrance;
            // isSmall chooses the small or big picture path, and CDNConstant.getCompleteUrl turns
            // it into the full URL. color_11 fills the slot while loading and when the load fails.
            String url = CDNConstant.getCompleteUrl(isSmall ? arenaEntrance.getHomeSmallPic() : arenaEntrance.getHomeBigPic());
            GlideUtils.load(url).placeholder(R.color.color_11).error(R.color.color_11).into(view);
            ArenaLimitedTime time = new ArenaLimitedTime();
            time.setStartTime(arenaEntrance.getStartTime());
            time.setEndTime(arenaEntrance.getEndTime());
            // The caption shows the arena time range on a translucent dark background. The same
            // time object is captured by the click, so whether the arena is open is decided at
            // click time, not at bind time.
            textView.setText(time.getTimeRange());
            textView.setBackgroundResource(R.drawable.bg_black_alpha_50_corner_3);
            view.setOnClickListener(v -> onArenaClick(time, v));
        } else if (entrance instanceof RoomProxy.HomeWebGameThemeWeekInfo) {
            RoomProxy.HomeWebGameThemeWeekInfo themeEntrance = (RoomProxy.HomeWebGameThemeWeekInfo) entrance;
            String url = CDNConstant.getCompleteUrl(isSmall ? themeEntrance.getHomeSmallPic() : themeEntrance.getHomeBigPic());
            GlideUtils.load(url).placeholder(R.color.color_11).error(R.color.color_11).into(view);
            // Caption text and background are cleared because the slot may still show an arena
            // caption from an earlier bind.
            textView.setText("");
            textView.setBackgroundResource(0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The landing URI is fixed and does not depend on the entry that was bound.
                    Navigator.jump(BaseFragmentActivity.sTopActivity, "solromex://landing?P=weex&id=3");
                }
            });
        }
    }

    private void onArenaClick(ArenaLimitedTime time, View v) {
        // Outside the open period the dialog explains the limited hours; inside it the arena
        // screen opens.
        if (!time.isOpen()) {
            showLimitedTimeDialog(time);
        } else {
            StartFragment.launchTreasureArenaFragment(BaseFragmentActivity.sTopActivity);
        }
    }

    private void showLimitedTimeDialog(ArenaLimitedTime time) {
        String timeMessage = time.getMessage();
        // The dialog title says the limited-time mode is not open, and the message comes from
        // time.getMessage(). The confirm button's handler does nothing by itself.
        new ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                .setTitle("限时未开放")
                .setMessage(timeMessage)
                .setNeedDismissAni(false)
                .setPositiveButton("我知道了", (dialog, which) -> onDialogConfirm(dialog, which))
                .create()
                .show();
    }

    private static void onDialogConfirm(DialogInterface dialog, int which) {
    }
}
