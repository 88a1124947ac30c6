/*
 * Room list tab of a game home page, built on KaiheiChildFragment. Pull-to-refresh from the top is
 * allowed only while the app bar is expanded, and pulling from the bottom is disabled. A floating
 * bottom button, guarded against double clicks, reports an event and starts room creation for the
 * filtered game. The button's bottom margin follows the app bar's scroll offset.
 */
package com.tencent.solromex.social.module.homepage.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomLauncher;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.team.KaiheiChildFragment;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateRoomFragment extends KaiheiChildFragment {


    /**
     * Bound in initInflateViewInner. The offset handler skips it while it is null.
     */
    ViewGroup bottomLayout;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_game_home_room, null, false);

        bottomLayout = (ViewGroup) rootView.findViewById(R.id.bottom_layout);
        return rootView;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(mActivity, rootView, savedInstanceState);
        // Starting a pull only while appBarExpanded keeps refresh from firing while the bar is
        // partly collapsed. isReadyForPullEnd always returns false, so pulling from the bottom
        // never starts.
        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second click in quick succession is dropped, so one tap creates at most one
                // room request.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                createRoom();
            }
        });
    }

    /**
     * Reports creatroom_via_gamepage with the game id, then checks availability through RoomUtils.
     * Game 101 gets CREATE_KAIHEI, app games get CREATE_APP_GAME, and room or match games get
     * CREATE_CLOUD_GAME. A game matching none of these does nothing, and an unavailable game is
     * only logged.
     */
    private void createRoom() {
        Properties properties = new Properties();
        properties.put("gameid", filterGid);
        MtaReporter.trackCustomEvent("creatroom_via_gamepage", properties);
        if (RoomUtils.checkGameAvailable(mActivity, filterGid)) {
            if (filterGid == 101) {
                KaiheiRoomLauncher.dispatchCreateAction(CreateRoomWindow.ActionType.CREATE_KAIHEI, filterGid, false, true);
            } else if (ConfigUtil.isAppGame(filterGid)) {
                KaiheiRoomLauncher.dispatchCreateAction(CreateRoomWindow.ActionType.CREATE_APP_GAME, filterGid, false, true);
            } else if (ConfigUtil.isRoomOrMatchGame(filterGid)) {
                KaiheiRoomLauncher.dispatchCreateAction(CreateRoomWindow.ActionType.CREATE_CLOUD_GAME, filterGid, false, true);
            }
        } else {
            Logger.e(getClassSimpleName(), "createRoom checkGameTimeAvaliableWithDialog false");
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appbar, int verticalOffset) {
        super.onOffsetChanged2(appbar, verticalOffset);
        if (bottomLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            // The margin is getPixel(118) plus the offset. AppBarLayout reports 0 when fully
            // expanded and a negative offset as it collapses, so the button sits lower as the bar
            // collapses.
            layoutParams.setMargins(0, 0, 0, (int) (VitualDom.getPixel(50 + 68 + 0) + verticalOffset));
            bottomLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected String getEmptyHint() {
        return "快来创建第一个房间";
    }

    @Override
    protected String getCreateHint() {
        return "";
    }

    @Override
    protected boolean isCreateButtonVisible() {
        // Always true for this tab.
        return true;
    }
}
