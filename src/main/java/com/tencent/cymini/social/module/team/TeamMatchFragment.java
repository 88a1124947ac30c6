/*
 * Shows the team-match screen: a wall view of players, a radio entry banner on the right, and a
 * microphone badge drawn over that banner. The first render builds the banner and badge in code,
 * then asks for online users, which feed the wall, and for the radio program list, which refreshes
 * the badge. The badge icon is worked out again whenever visibility changes or the program list
 * arrives. Bus events drive the match filter, match results, room entry, the banner show/hide
 * animation and data refreshes. The radio listener added at first render is removed again in
 * releaseResources.
 */
package com.tencent.cymini.social.module.team;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.audio.GMERoomManager;
import com.tencent.cymini.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.cymini.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.cymini.social.core.event.kaihei.SmobaEndEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.tools.BezierUtil;
import com.tencent.cymini.social.module.fm.FmActionEvent;
import com.tencent.cymini.social.module.fm.FmProgramListManager;
import com.tencent.cymini.social.module.kaihei.match.KaiheiMatchManager;
import com.tencent.cymini.social.module.team.event.KaiheiFilterEvent;
import com.tencent.cymini.social.module.team.event.TeamMatchVisibilityEvent;
import com.tencent.cymini.social.module.team.widget.KaiheiWallView;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Fm;
import solromex.Push;

import java.util.List;

public class TeamMatchFragment extends BaseTeamABFragment {

    /**
     * Radio entry banner added in code to the root layout; it stays null until the first render.
     */
    ImageView bannerImage;


    /**
     * Microphone badge placed over the banner's top-left corner; its icon shows the state of the
     * entertainment voice room.
     */
    ImageView micImage;

    KaiheiWallView wallView;

    /**
     * Setting any click listener makes the banner clickable, so taps on it are taken by the banner
     * and do not reach the views beneath.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };


    /**
     * Latest program list, rebuilt each time fmProgramListener receives a list.
     */
    FmProgramListManager.FmProgramList fmProgramResult;


    @Override
    protected void parseArguments(Bundle bundle, Bundle bundle1) {

    }

    @Override
    protected View createInnerView2(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent and not attached, so the base class decides where the view goes.
        return (ViewGroup) layoutInflater.inflate(R.layout.fragment_team_match, null, false);
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        bannerImage = new ImageView(view.getContext());
        // The banner needs an id because the badge's ALIGN_LEFT and ALIGN_TOP rules refer to it.
        bannerImage.setId(R.id.fm_author_heart_plus1);
        bannerImage.setOnClickListener(emptyClickListener);

        String diantaiUrl = "https://cdn.app.example/business/banner/kaihei_button_diantairukou.png";
        // Appending an hour stamp after "#" changes the requested string once per hour, while the
        // default drawable covers loading and failure.
        diantaiUrl += ("#" + TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHH"));
        ImageLoadManager.getInstance().loadImage(bannerImage, diantaiUrl,
                R.drawable.kaihei_button_diantairukou_default,
                R.drawable.kaihei_button_diantairukou_default, null);
        // The size is given in dp and scaled by density; at density 2.0 the banner is 274 by 110
        // px and sits 104 px from the top.
        RelativeLayout.LayoutParams bannerLP = new RelativeLayout.LayoutParams((int) (137f * VitualDom.getDensity()),
                (int) (55f * VitualDom.getDensity()));
        bannerLP.topMargin = (int) (52 * VitualDom.getDensity());
        bannerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(bannerImage, bannerLP);


        // The badge is added after the banner, so it draws on top of it, 29 dp in and 12 dp down
        // from the banner's corner.
        micImage = new ImageView(getContext());

        RelativeLayout.LayoutParams micLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        micLP.addRule(RelativeLayout.ALIGN_LEFT, bannerImage.getId());
        micLP.addRule(RelativeLayout.ALIGN_TOP, bannerImage.getId());
        micLP.leftMargin = (int) (29 * VitualDom.getDensity());
        micLP.topMargin = (int) (12 * VitualDom.getDensity());

        micImage.setLayoutParams(micLP);

        rootView.addView(micImage, micLP);

        wallView = inflateTitleBar();
        wallView.setPlan("B");

        // The result arrives in onlineUserListener, which passes the users to the wall.
        KaiheiMatchManager.getInstance().requestOnlineUsers(true, onlineUserListener);
        // The listener is registered before the request so that later list changes also reach it;
        // releaseResources removes it.
        FmProgramListManager.getInstance().addListener(fmProgramListener);
        FmProgramListManager.getInstance().requestProgramList(false, fmProgramListener);
    }

    @Override
    protected void loadData(FragmentActivity fragmentActivity, View view, Bundle bundle) {

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void releaseResources() {
        FmProgramListManager.getInstance().removeListener(fmProgramListener);
    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected void onUserVisibleChanged(boolean b) {

        if (wallView != null) {
            // The wall's animations run only while the fragment is visible to the user.
            wallView.setAnimationsPlaying(b);
        }

        startRealLoad(b);
    }

    /**
     * Chooses the badge icon. When the fragment is hidden, or no entertainment room config exists,
     * the plain icon is used. When a config exists, the playing animation is shown; it runs only
     * if the current room is that entertainment room and stays stopped otherwise.
     */
    private void startRealLoad(boolean b) {
        if (micImage != null) {
            if (b) {
                if (GMERoomManager.isConfigExist(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT)) {
                    GMERoomManager.RoomConfig roomConfig = GMERoomManager.getCurrentConfig();
                    if (roomConfig != null && roomConfig.roomType == GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) {
                        micImage.setImageResource(R.drawable.icon_maikefeng_bofangzhong);
                        ((AnimationDrawable) micImage.getDrawable()).start();
                    } else {
                        micImage.setImageResource(R.drawable.icon_maikefeng_bofangzhong);
                        ((AnimationDrawable) micImage.getDrawable()).stop();
                    }
                } else {
                    micImage.setImageResource(R.drawable.icon_maikefeng_gamefm);
                }
            } else {
                micImage.setImageResource(R.drawable.icon_maikefeng_gamefm);
            }
        }
    }

    @Override
    protected void cancelRequests() {
        // wallView is set only during the first render, so the video is released only after the
        // view has been inflated.
        if (hasInflated) {
            wallView.releaseVideo();
        }
    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onUserIdChanged(long l) {

    }

    @Override
    public void onLogout() {

    }

    FmProgramListManager.FmProgramListener fmProgramListener = new FmProgramListManager.FmProgramListener() {
        @Override
        public void onProgramListLoaded(List<Fm.FmProgramInfo> list, String s, int i) {
            // Wraps the list, its id and the current index, then updates the badge for the
            // fragment's current visibility.
            fmProgramResult = new FmProgramListManager.FmProgramList(list, s, i);
            if (fmProgramResult.getCurrentProgram() != null) {
            }
            startRealLoad(getIsVisible());
        }

        @Override
        public void onProgramListError(int i, String s) {
            Logger.e("FMProgram", "getFmProgramList ERROR " + s + " " + i);
        }
    };


    IResultListener<List<Push.OnlineUserInfo>> onlineUserListener = new IResultListener<List<Push.OnlineUserInfo>>() {
        @Override
        public void onSuccess(List<Push.OnlineUserInfo> data) {
            if (wallView != null) {
                // The null check covers a reply that comes back while the wall does not exist.
                wallView.setGangupData(data);
            }
        }

        @Override
        public void onError(int i, String s) {

        }
    };

    /**
     * Only event type 2 is handled: the wall is marked selected when the filter has entries, and
     * the same filter is passed to the match manager.
     */
    public void onEventMainThread(KaiheiFilterEvent event) {
        switch (event.eventType) {
            case 2:
                if (wallView != null && event.filter != null) {
                    wallView.setMatchSelected(!event.filter.isEmpty());
                    KaiheiMatchManager.getInstance().setMatchFilter(event.filter, null);
                }
                break;
        }
    }

    /**
     * For match type 13 with status 6, a code of 0 ends the match on the wall, and any other code
     * cancels it and shows the error message.
     */
    public void onEventMainThread(MatchStatusEvent event) {
        switch (event.mMatchType) {
            case 13:
                if (event.mStatus == 6) {
                    if (event.mCode == 0) {
                        wallView.triggerEndMatch();
                    } else {
                        wallView.cancelMatch(false, event.mErrMsg);
                    }
                }
                break;
        }
    }

    public void onEventMainThread(KaiheiRoomEvent event) {
        if (wallView != null) {
            switch (event.mEventType) {
                case ENTER_ROOM:
                    // Entering a room counts as a successful match on the wall.
                    wallView.showMatchSuccess();
                    break;
            }
        }
    }

    public void onEventMainThread(TeamMatchVisibilityEvent event) {
        // Type 1 with animation restores the banner to its rest position at full opacity over 333
        // ms. The listener is cleared because the view's animator keeps its listener between runs,
        // so the hide listener would otherwise make the banner invisible when this run ends.
        if (event.type == 0x01 && event.animated) {
            if (bannerImage != null) {
                bannerImage.setVisibility(View.VISIBLE);
                bannerImage
                        .animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(null)
                        .start();
            }

            // The mic reappears together with the banner; its image already reflects whether an
            // entertainment config exists.
            if (micImage != null) {
                micImage.setVisibility(View.VISIBLE);
                micImage
                        .animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(null)
                        .start();
            }
        }

        // Type 2 with animation slides the banner up by half its measured height while fading it
        // out; a height of 110 px gives a translation of -55. The banner becomes INVISIBLE only
        // when the animation ends, and events without animation change nothing.
        if (event.type == 0x02 && event.animated) {
            if (bannerImage != null) {
                bannerImage
                        .animate()
                        .translationY(bannerImage.getMeasuredHeight() * -1 / 2f)
                        .alpha(0)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                bannerImage.setVisibility(View.INVISIBLE);
                            }
                        })
                        .start();
            }
            // The badge is animated out only when it is visible at that moment.
            if (micImage != null && micImage.getVisibility() == View.VISIBLE) {
                micImage
                        .animate()
                        .translationY(micImage.getMeasuredHeight() * -1 / 2f)
                        .alpha(0)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                micImage.setVisibility(View.INVISIBLE);
                            }
                        })
                        .start();
            }
        }
    }

    public void onEventMainThread(SmobaEndEvent event) {
        // Once the game ends, the online users are asked for again and the result goes through the
        // same listener to the wall.
        KaiheiMatchManager.getInstance().requestOnlineUsers(false, onlineUserListener);
    }


    public void onEventMainThread(FmActionEvent event) {
        Logger.i("BaseFragmentImpl", "FmActionEvent - " + event.action);
        switch (event.action) {
            case PROGRAM_LIST_CHANGED:
                if (fmProgramListener != null) {
                    // A changed program list is read back from the manager and passed through the
                    // same listener path, which rebuilds fmProgramResult and updates the badge.
                    fmProgramListener.onProgramListLoaded(FmProgramListManager.getInstance().getProgramList(), FmProgramListManager.getInstance().getProgramListId(), FmProgramListManager.getInstance().getCurrentProgramIndex());
                }
                break;

        }
    }
}
