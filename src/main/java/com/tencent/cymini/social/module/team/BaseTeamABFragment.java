/*
 * A base fragment for the team screens that lazily builds one `KaiheiWallView` and wires its
 * callbacks. Filter taps open `KaiheiFilterFragment` with the current match filter, start taps
 * begin matching and show the expected wait, and end taps open the room chat fragment and enter
 * the room. Animation steps post room visibility events on the `EventBus`. Fragment visibility
 * pauses or resumes the wall's video, and back presses cancel matching at step 2. Subclasses
 * receive the finished view through `onWallViewReady`.
 */
package com.tencent.cymini.social.module.team;

import android.os.Bundle;
import android.view.View;

import com.tencent.cymini.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.NoDoubleClickUtils;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.cymini.social.module.kaihei.PlanSwitch;
import com.tencent.cymini.social.module.kaihei.RoomWindow;
import com.tencent.cymini.social.module.kaihei.manager.KaiheiManager;
import com.tencent.cymini.social.module.kaihei.manager.KaiheiMatchManager;
import com.tencent.cymini.social.module.team.widget.KaiheiWallView;

import solromex.Common;

import de.greenrobot.event.EventBus;

public abstract class BaseTeamABFragment extends BaseHeiheiFragment {

    /**
     * Stays null until `inflateTitleBar` runs, which is why the visibility and back handlers check
     * it before use.
     */
    private KaiheiWallView wallView;

    @Override
    protected boolean shouldClipChildren() {
        return false;
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {
        if (wallView != null) {
            if (isVisible) {
                wallView.resumeVideo();
            } else {
                wallView.pauseVideo();
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // At step 2, back reports a cancel event named by the current plan, cancels the match and
        // returns true, which consumes the press; at any other step it returns false.
        if (wallView != null && wallView.getStep() == 2) {
            MtaReporter.trackCustomEvent(PlanSwitch.isPlanA() ? "planA_kaiheimatch_cancelmatch_click" : "planB_kaiheimatch_cancelmatch_click");
            wallView.cancelMatch(true, null);
            return true;
        }
        return false;
    }

    /**
     * The view is built and its listeners set only on the first call; later calls return the same
     * instance and do not call `onWallViewReady` again.
     */
    protected KaiheiWallView inflateTitleBar() {
        if (wallView == null) {
            wallView = new KaiheiWallView(getContext());
            wallView.setMatchFilterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipped when the fragment has no activity, since the filter screen is
                    // started through it.
                    if (getActivity() != null) {
                        KaiheiFilterFragment fragment = new KaiheiFilterFragment();
                        Bundle param = new Bundle();
                        // Copies the manager's current filter values into the arguments so the
                        // filter screen opens with them preset, using filter type 2.
                        KaiheiMatchManager.GameModeFilterParams filterParams = KaiheiMatchManager.getInstance().getFilterParams();
                        param.putInt("hostSex", filterParams.hostSex);
                        param.putInt("gameMode", filterParams.gameMode);
                        param.putInt("filterType", 2);
                        param.putIntegerArrayList("bigGradeLevelList", filterParams.bigGradeLevelList);
                        param.putString("mta_stat_name", "planB_kaiheimatch_select");

                        ((BaseFragmentActivity) getActivity()).startFragment(fragment, param, true, 2, true);
                    }
                }
            });

            wallView.setStartMatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard stops a quick second tap from sending a second match
                    // request.
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        KaiheiMatchManager.getInstance().startMatch((BaseFragmentActivity) getActivity(), new IResultListener<MatchPlayerRequest.ResponseInfo>() {

                            @Override
                            public void onSuccess(MatchPlayerRequest.ResponseInfo data) {
                                // Reads `data.response` without a null check and passes the
                                // server's expected matching time to the wall as its wait hint.
                                wallView.setWaitHint(data.response.getExpectMatchingTime());
                            }

                            @Override
                            public void onError(int errCode, String desc) {

                            }
                        });
                    }
                }
            });

            wallView.setEndMatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() != null) {
                        // Looks up the room fragment by its class-name tag, so a room already on
                        // screen is not opened a second time.
                        boolean isRoomShow = ((BaseFragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(KaiheiRoomChatFragment.class.getName()) != null;
                        Common.RouteInfo info = KaiheiManager.getInstance().getRouteInfo();
                        // Nothing opens when the manager holds no route info.
                        if (info != null && !isRoomShow) {
                            Bundle bundle = new Bundle();
                            // The route is passed to the room fragment as the serialized bytes of
                            // the `RouteInfo` message.
                            bundle.putByteArray("routeInfo", info.toByteArray());
                            startFragment(((BaseFragmentActivity) getContext()).getSupportFragmentManager(), new KaiheiRoomChatFragment(), bundle, true, 2, true);
                            KaiheiMatchManager.getInstance().enterRoom(info);
                        }
                    }
                }
            });

            wallView.setOnAnimateStepListener(new KaiheiWallView.OnAnimateStepListener() {
                @Override
                public void onAnimateStep(int step, boolean isEnter) {
                    if (isEnter) {
                        // Only acts when a step is entered: step 1 posts `ROOM_INVISIBLE`, and any
                        // other step posts `ROOM_VISIBLE`, both in match mode.
                        KaiheiRoomEvent event = new KaiheiRoomEvent(RoomWindow.RoomMode.MATCH, null, step == 1 ? KaiheiRoomEvent.EventType.ROOM_INVISIBLE : KaiheiRoomEvent.EventType.ROOM_VISIBLE);
                        EventBus.getDefault().post(event);
                    }
                }
            });

            // Called after every listener is set, so subclasses receive a fully wired view.
            onWallViewReady(wallView);
        }
        return wallView;
    }

    /**
     * Does nothing by default; subclasses override it to place or adjust the wall view.
     */
    protected void onWallViewReady(KaiheiWallView wallView) {

    }
}
