/*
 * Builds the team match screen on top of BaseTeamABFragment. Once the content view is ready, it
 * lays a banner button and a microphone badge over the root view, sets the wall to plan "B",
 * requests recent gang-up users and registers for FM program lists. Changes in visibility and
 * program-list results both lead into updateMicIcon, which picks the badge image from the voice
 * room config. Main-thread event handlers then drive the wall's match state, and slide the title
 * bar, banner and badge out when seat 2 is locked or back in when seat 1 is locked.
 * destroyOnDetach removes the program callback added during setup.
 */
package com.tencent.solromex.social.module.team;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.event.kaihei.SmobaEndEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.module.fm.FmActionEvent;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.team.model.TeamInfo;
import com.tencent.solromex.social.module.team.model.TeamSeat;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager;
import com.tencent.solromex.social.module.team.widget.KaiheiWallView;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Fm;
import solromex.Push;

import java.util.List;

public class TeamMatchFragment extends BaseTeamABFragment {
    KaiheiWallView         wallView;
    ImageView              bannerButton;
    @Override
    protected View buildContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_match, null, false);
    }

    /**
     * Registered on the banner so that it is clickable and taps stop at it instead of reaching
     * views beneath it; the click itself does nothing.
     */
    View.OnClickListener noOpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
    ImageView micIcon;

    @Override
    protected void onContentViewReady(View view) {
        super.onContentViewReady(view);
        bannerButton = new ImageView(view.getContext());
        // The id is set so that the microphone badge below can align itself to this view with
        // ALIGN_LEFT and ALIGN_TOP.
        bannerButton.setId(R.id.fm_author_heart_plus1);
        bannerButton.setOnClickListener(noOpClickListener);
        String imageUrl = "https://cdn.example/business/banner/kaihei_button_diantairukou.png";
        // Appends a "#yyyyMMddHH" suffix taken from the current time, so the string passed to the
        // loader changes once an hour; both drawable arguments use the bundled default image.
        imageUrl += "#" + TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHH");
        ImageLoadManager.getInstance().loadImage(bannerButton, imageUrl,
                R.drawable.kaihei_button_diantairukou_default,
                R.drawable.kaihei_button_diantairukou_default, null);
        // 137 x 55 dp is converted to pixels by density and truncated to int. At density 2.0 that
        // gives 274 x 110 px with a 104 px top margin, pinned to the parent's right edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (137 * VitualDom.getDensity
                ()),
                (int) (55 * VitualDom.getDensity()));
        params.topMargin = (int) (52 * VitualDom.getDensity());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(bannerButton, params);

        // The badge sits over the banner: it is aligned to the banner's left and top edges, then
        // offset 29 dp right and 12 dp down. It is added after the banner, so it draws above it.
        micIcon = new ImageView(getContext());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_LEFT, bannerButton.getId());
        params2.addRule(RelativeLayout.ALIGN_TOP, bannerButton.getId());
        params2.leftMargin = (int) (29 * VitualDom.getDensity());
        params2.topMargin = (int) (12 * VitualDom.getDensity());
        micIcon.setLayoutParams(params2);
        rootView.addView(micIcon, params2);

        // The wall is obtained before the recent-users request below, because that request's
        // listener hands its results to wallView.
        wallView = ensureWallView();

        wallView.setPlan("B");
        KaiheiDataManager.getInstance().loadRecentGangUpUsers(true, onlineUsersListener);

        // The same callback is registered for later list updates and also passed to the immediate
        // fetch; destroyOnDetach unregisters it.
        FmProgramManager.getInstance().addProgramListCallback(programListListener);
        FmProgramManager.getInstance().fetchPrograms(false, programListListener);

    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {
        // Passes visibility on to the wall and re-picks the badge image, so hiding the fragment
        // leaves the static game FM icon.
        super.doOnVisiableChanged(visible);
        if (wallView != null) {
            wallView.onVisibleChanged(visible);
        }
        updateMicIcon(visible);
    }

    /**
     * Shows the playing drawable when an entertainment room config exists, animating it only if
     * the current config is itself of entertainment type and stopping it otherwise. Shows the
     * static game FM icon when no such config exists or the fragment is hidden. The casts assume
     * the playing resource inflates to an AnimationDrawable.
     */
    private void updateMicIcon(boolean isVisible) {
        if (micIcon != null) {
            if (isVisible) {
                if (GMERoomManager.isConfigExist(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT)) {
                    GMERoomManager.RoomConfig currentConfig = GMERoomManager.getCurrentConfig();
                    if (currentConfig != null && currentConfig.roomType == GMERoomManager.RoomConfig.RoomType
                            .ENTERTAINMENT) {
                        micIcon.setImageResource(R.drawable.icon_maikefeng_bofangzhong);
                        ((AnimationDrawable) micIcon.getDrawable()).start();
                    } else {
                        micIcon.setImageResource(R.drawable.icon_maikefeng_bofangzhong);
                        ((AnimationDrawable) micIcon.getDrawable()).stop();
                    }
                } else {
                    micIcon.setImageResource(R.drawable.icon_maikefeng_gamefm);
                }
            } else {
                micIcon.setImageResource(R.drawable.icon_maikefeng_gamefm);
            }
        }
    }

    @Override
    protected void destroyOnDetach() {
        // The wall is destroyed only when hasRealLoaded is set, while the program callback is
        // removed in every case, matching its registration in onContentViewReady.
        if (hasRealLoaded) {
            wallView.destroy();
        }
        FmProgramManager.getInstance().removeProgramListCallback(programListListener);
    }

    /**
     * Holds the latest picker built from a program-list result; it is written by
     * programListListener.
     */
    FmProgramManager.FmProgramPicker programList;

    FmProgramManager.FmProgramCallback programListListener = new FmProgramManager.FmProgramCallback() {
        @Override
        public void onProgramsLoaded(List<Fm.FmProgramInfo> programList, String defaultProgramId, int defaultProgramVer) {
            // The qualified name is needed because the parameter programList shadows this field.
            TeamMatchFragment.this.programList = new FmProgramManager.FmProgramPicker(programList, defaultProgramId,
                    defaultProgramVer);
            if (TeamMatchFragment.this.programList.pickProgram() != null) {
                //有新的节目单

            }
            // Program results can arrive after visibility has changed, so the badge is refreshed
            // with the current visibility.
            updateMicIcon(getIsVisible());
        }

        @Override
        public void onProgramsFailed(int errCode, String errMsg) {
            // Failures are only logged; the previous picker and badge stay as they are.
            Logger.e("FMProgram", "getFmProgramList ERROR " + errMsg + " " + errCode);

        }
    };

    /**
     * Hands recent gang-up users to the wall, both at setup and after a SmobaEndEvent; on error
     * nothing is updated.
     */
    IResultListener<List<Push.OnlineUserInfo>> onlineUsersListener = new IResultListener<List<Push
            .OnlineUserInfo>>() {
        @Override
        public void onSuccess(List<Push.OnlineUserInfo> onlineUserInfos) {
            updateGangupData(onlineUserInfos);
        }

        @Override
        public void onError(int errCode, String errMsg) {

        }

        public void updateGangupData(List<Push.OnlineUserInfo> users) {
            // The wall may be absent, in which case the users are dropped.
            if (wallView != null){
                wallView.setGangupData(users);
            }
        }
    };

    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    public void onRoleChanged(long oldRid) {

    }

    @Override
    public void onLogout() {

    }

    public void onEventMainThread(TeamInfo info) {
        // Only seat index 2 is handled. Each such event toggles the wall's match selection and
        // passes its seatState as the room filter; events without a seatState are ignored.
        switch (info.seatIndex) {
            //选中/取消选中快开
            case 2:
                if (wallView != null && info.seatState != null) {
                    wallView.setMatchSelected(!wallView.isMatchSelected());
                    KaiheiListManager.getInstance("").setRoomFilter(false, info.seatState, null);
                }

                break;
        }
    }

    public void onEventMainThread(MatchStatusEvent event) {
        // Reacts only to match type 13 with status 6: code 0 shows success on the wall, and any
        // other code cancels the match with the event's error message.
        switch (event.mMatchType) {
            case 13:
                switch (event.mStatus) {
                    case 6:
                        if (event.mCode == 0) {
                            wallView.showMatchSuccess();
                        } else {
                            wallView.cancelMatch(false, event.mErrMsg);
                        }
                        break;
                }
                break;
        }
    }

    public void onEventMainThread(KaiheiRoomEvent event) {
        if (wallView != null) {
            switch (event.mEventType) {
                // Entering a room ends any match the wall is showing.
                case ENTER_ROOM:
                    wallView.triggerEndMatch();
                    break;
            }
        }
    }

    public void onEventMainThread(TeamSeat event) {
        // When seat 1 is locked, the title bar, banner and badge are each made visible and
        // animated back to translation 0 and full alpha over 333 ms. setListener(null) replaces
        // the hide listener left by an earlier seat 2 event, so the end of this show does not set
        // the view INVISIBLE.
        if (event.seatNumber == 1 && event.locked) {

            if (getTitleBarContainer() != null) {
                getTitleBarContainer().setVisibility(View.VISIBLE);
                getTitleBarContainer().animate().translationY(0).alpha(1).setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator).setListener(null).start();
            }

            if (bannerButton != null) {
                bannerButton.setVisibility(View.VISIBLE);
                bannerButton.animate().translationY(0).alpha(1).setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator).setListener(null).start();
            }

            // The mic icon reappears together with the banner; its image already reflects whether
            // an entertainment room config exists.
            if (micIcon != null) {
                micIcon.setVisibility(View.VISIBLE);
                micIcon.animate().translationY(0).alpha(1).setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator).setListener(null).start();
            }
        }

        // When seat 2 is locked, each view slides up by half its measured height while fading out,
        // then becomes INVISIBLE when the animation ends; for example, a 110 px banner moves to
        // -55 px. The badge is animated only when it is currently visible.
        if (event.seatNumber == 2 && event.locked) {
            if (getTitleBarContainer() != null) {
                getTitleBarContainer().animate().translationY(-1 * getTitleBarContainer().getMeasuredHeight() / 2f)
                        .alpha(0).setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        getTitleBarContainer().setVisibility(View.INVISIBLE);
                    }
                }).start();
            }

            if (bannerButton != null) {
                bannerButton.animate().translationY(-1 * bannerButton.getMeasuredHeight() / 2f).alpha(0).setDuration
                        (333)
                        .setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bannerButton.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }

            if(micIcon != null && micIcon.getVisibility() == View.VISIBLE){
                micIcon.animate().translationY(-1 * micIcon.getMeasuredHeight()/ 2f).alpha(0).setDuration
                        (333)
                        .setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        micIcon.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
        }
    }

    public void onEventMainThread(SmobaEndEvent event) {
        // The recent gang-up list is requested again, passing false where setup passes true, and
        // the results reach the wall through the same listener.
        KaiheiDataManager.getInstance().loadRecentGangUpUsers(false, onlineUsersListener);
    }

    public void onEventMainThread(FmActionEvent event) {
        Logger.i("BaseFragment", "FmActionEvent - " + event.action);
        switch (event.action) {
            // Replays the manager's current list through programListListener, giving the zone name
            // as the default program id and the room id cast to int as the version, so the picker
            // and badge update as they would after a fetch.
            case PROGRAM_LIST_CHANGED:
                if (programListListener != null) {
                    programListListener.onProgramsLoaded(FmProgramManager.getInstance().getProgramList(),
                            FmProgramManager.getInstance().getProgramZoneName(),
                            (int) FmProgramManager.getInstance().getFmRoomId());
                }
                break;
        }
    }
}
