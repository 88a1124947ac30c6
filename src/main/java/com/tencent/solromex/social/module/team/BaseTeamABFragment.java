/*
 * Base fragment for team pages that inflates a KaiheiWallView from a ViewStub on first demand and
 * wires its buttons. The filter button opens KaiheiFilterFragment prefilled with the last
 * confirmed match filter. The start button runs a quick match and updates the wait hint. The end
 * button opens the room chat, and animation steps broadcast room visibility events.
 * onEventMainThread keeps the stored filter current from KaiheiFilterEvent. Back presses cancel a
 * match in progress. Subclasses call ensureWallView and may override onWallViewInflated.
 */
package com.tencent.solromex.social.module.team;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarWrapperFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiFeatureFlags;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.team.widget.KaiheiWallView;
import com.tencent.solromex.social.module.team.event.KaiheiFilterEvent;
import com.tencent.solromex.social.module.kaihei.match.KaiheiMatchManager;

import solromex.Common;

import de.greenrobot.event.EventBus;

/**
 * 开黑ABF基类
 */

public abstract class BaseTeamABFragment extends TitleBarWrapperFragment {
    /**
     * A ViewStub can be inflated only once. The wallView null check in ensureWallView ensures the
     * stub is inflated a single time.
     */
    @Bind(R.id.kaihei_wall_stub)
    ViewStub kaiheiWallViewStub;

    /**
     * This stays null until ensureWallView runs. hasWallView and getWallView read it without
     * inflating.
     */
    private KaiheiWallView wallView;

    /**
     * The match filter last confirmed in KaiheiFilterFragment (filterType 2); the filter screen reopens with it.
     */
    private KaiheiMatchManager.GameModeFilterParams matchFilterParams = new KaiheiMatchManager.GameModeFilterParams();

    /**
     * Other filter types and null params leave the previous filter in place. Since the field
     * starts non-null, it is never null.
     */
    public void onEventMainThread(KaiheiFilterEvent event) {
        if (event.filterType == 2 && event.filterParams != null) {
            matchFilterParams = event.filterParams;
        }
    }


    @Override
    protected void onContentViewReady(View contentView) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {
        // Before the wall is inflated, visibility changes are ignored.
        if (wallView != null) {
            wallView.onVisibleChanged(isVisible);
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (wallView != null) {
            // At step 2 the back press cancels the match and is consumed by returning true. In any
            // other step, or with no wall, the method returns false so default back handling
            // proceeds.
            if (wallView.getStep() == 2) {
                // The tracked event name depends on which feature plan is active.
                MtaReporter.trackCustomEvent(KaiheiFeatureFlags.isPlanA() ? "planA_kaiheimatch_cancelmatch_click" : "planB_kaiheimatch_cancelmatch_click");
                wallView.cancelMatch(true, null);
                return true;
            }
        }

        return false;
    }

    protected boolean hasWallView(){
        if (wallView == null){
        }

        return wallView != null;
    }

    protected KaiheiWallView getWallView() {
        if (wallView == null){
        }

        return wallView;
    }

    /**
     * Every call after the first returns the cached wall. The cast requires the stub's layout root
     * to be a KaiheiWallView.
     */
    protected KaiheiWallView ensureWallView(){
        if (wallView == null) {
            wallView = (KaiheiWallView) kaiheiWallViewStub.inflate();
            wallView.setMatchFilterListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks that arrive while the fragment is detached are ignored.
                    if (getActivity() == null) {
                        return;
                    }

                    KaiheiFilterFragment fragment = new KaiheiFilterFragment();
                    Bundle bundle = new Bundle();
                    // The stored filter is copied into the bundle keys the filter screen reads.
                    // filterType 2 makes its result come back as a KaiheiFilterEvent that
                    // onEventMainThread accepts.
                    KaiheiMatchManager.GameModeFilterParams roomFilter = matchFilterParams;
                    bundle.putInt("hostSex", roomFilter.hostSex);
                    bundle.putInt("gameMode", roomFilter.gameMode);
                    bundle.putInt("filterType", 2);
                    bundle.putIntegerArrayList("bigGradeLevelList", roomFilter.bigGradeLevels);
                    bundle.putString("mta_stat_name", "planB_kaiheimatch_select");
                    ((BaseFragmentActivity) getActivity()).startFragment(fragment, bundle, true, 2, true);
                }
            });
            wallView.setStartMatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped, so only one quick-match request is sent per
                    // click burst.
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        KaiheiDataManager.getInstance().startQuickMatch((BaseFragmentActivity)getActivity(), new IResultListener<MatchPlayerRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(MatchPlayerRequest.ResponseInfo data) {
                                handleMatchResult(data);
                            }

                            // Errors leave the wait hint unchanged.
                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }

                            private void handleMatchResult(MatchPlayerRequest.ResponseInfo data) {
                                //同步期望等待时间
                                wallView.setWaitHint(data.response.getExpectMatchingTime());
                            }
                        });
                    }
                }
            });
            wallView.setEndMatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() != null) {
                        // The flag is 1 when a room chat fragment is already registered under its
                        // class-name tag.
                        final int hasChatOpen = ((BaseFragmentActivity)getContext()).getSupportFragmentManager().findFragmentByTag(KaiheiRoomChatFragment.class.getName()) != null ? 1 : 0;

                        Common.RouteInfo routeInfo = RoomManager.getInstance().getRouteInfo();
                        // The chat opens only when route info exists and no chat is open, so
                        // repeated taps cannot stack a second chat fragment.
                        if (routeInfo != null && hasChatOpen == 0) {
                            Bundle bundle = new Bundle();
                            // The route is stored in the Bundle as its serialized protobuf bytes.
                            bundle.putByteArray("routeInfo", routeInfo.toByteArray());
                            KaiheiRoomChatFragment kaiheiRoomChatFragment = new KaiheiRoomChatFragment();
                            startFragment(((BaseFragmentActivity) getContext()).getSupportFragmentManager(), kaiheiRoomChatFragment, bundle, true, 2, true);
                            KaiheiDataManager.getInstance().recordQuickPlayRoom(routeInfo);
                        }
                    }
                }
            });
            wallView.setOnAnimateStepListener(new KaiheiWallView.OnAnimateStepListener() {
                @Override
                public void onAnimateStep(int step, boolean isAdd) {
                    // Only added steps post an event. Step 1 maps to ROOM_INVISIBLE and every
                    // other step maps to ROOM_VISIBLE.
                    if (isAdd) {
                        KaiheiRoomEvent kaiheiRoomEvent = new KaiheiRoomEvent(RoomWindow.RoomTab.MATCH,
                                null,
                                step != 1 ? KaiheiRoomEvent.EventType.ROOM_VISIBLE : KaiheiRoomEvent.EventType.ROOM_INVISIBLE);
                        EventBus.getDefault().post(kaiheiRoomEvent);
                    }
                }
            });
            // The hook runs once per inflation, after all listeners are set.
            onWallViewInflated(wallView);
        }

        return wallView;
    }

    /**
     * The default does nothing; subclasses override it to customise the freshly inflated wall.
     */
    protected void onWallViewInflated(KaiheiWallView wallView){

    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }
}
