/*
 * Shows the current user's own sound wave card: its length, a looping wave animation, a like
 * count, and buttons to play it or record it again. The user info comes from the local cache when
 * available, otherwise from a network fetch behind a full-screen loader. A database observer keyed
 * on the user's uid then re-renders the card whenever that row changes. showUserInfo is the single
 * entry point for rendering, and it sends the user to the recording screen when no sound wave
 * exists. showWave wires the animation, countdown and player only on the first render, because
 * soundWaveMsg starts null.
 */
package com.tencent.cymini.social.module.soundwave;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.audio.AudioPlaybackManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.chat.message.AudioPlayList;
import com.tencent.cymini.social.module.moments.publish.inputbox.AudioAdditionView;
import com.tencent.cymini.social.module.soundwave.widget.OperatorView;
import com.tencent.cymini.social.module.soundwave.widget.SoundwaveCountDownTextView;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.ui.SafeLottieAnimationView;

import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class MySoundWaveFragment extends BaseTitleBarFragment {

    @Bind(R.id.my_wave_current_img_animation_top)
    SafeLottieAnimationView myWaveCurrentAnimationImgTop;
    @Bind(R.id.my_wave_current_time)
    SoundwaveCountDownTextView myWaveCurrentTime;
    @Bind(R.id.my_wave_current_operator)
    OperatorView myWaveCurrentOperator;
    @Bind(R.id.my_wave_current_avatar)
    AvatarRoundImageView myWaveCurrentAvatar;

    /**
     * Holds the cached or fetched profile. When it is null after the first render, the async step
     * fetches it from the network.
     */
    AllUserInfoModel currentUserInfo;
    @Bind(R.id.my_wave_current_likes)
    TextView myWaveCurrentLikes;
    @Bind(R.id.my_wave_current_container)
    RelativeLayout myWaveCurrentContainer;
    @Bind(R.id.my_wave_re_record_btn)
    TextView myWaveReRecordBtn;

    AllUserInfoModel.AllUserInfoDao userInfoDao;
    /**
     * Read from the "from" argument and defaults to 1. It picks the exposure report label and is
     * passed on to the recording screen.
     */
    private int fromSource;
    /**
     * Stays null until the first message is shown. This makes it the "first display" test in
     * showUserInfo and the guard against playing before anything has loaded.
     */
    Message.SoundWaveMsg soundWaveMsg;

    /**
     * A null activity only shows a toast. Otherwise the caller's source code is passed in the
     * "from" argument that syncRenderFirstScreen reads back.
     */
    public static void open(BaseFragmentActivity activity, int fromSource) {
        if (activity == null) {
            CustomToastView.showToastView("Activity为空");
            return;
        }
        MySoundWaveFragment fragment = new MySoundWaveFragment();
        Bundle b = new Bundle();
        b.putInt("from", fromSource);
        activity.startFragment(fragment, b, true, 1, true);
    }

    /**
     * Re-renders only when the changed row is the logged-in user's and it carries a sound wave. A
     * row whose message became null is ignored here, so the screen keeps its last card and does
     * not redirect to recording.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> list) {
            Message.SoundWaveMsg newMsg = null;
            // Only the first list entry is checked. The registration filter on uid means that
            // entry is expected to be the current user's row.
            boolean hasMyselfInfo = list != null && list.size() > 0 && list.get(0) != null && list.get(0).uid == AccountManager.getInstance().getUserId2();
            if (hasMyselfInfo) {
                newMsg = list.get(0).getSoundWaveMsg();
            }

            if (newMsg != null) {
                Logger.i("MySoundWaveFragment", "dbObserver newMsg = " + newMsg);
                // Playback is stopped before re-rendering so the old clip does not keep playing
                // under the new card.
                AudioAdditionView.stopVoicePlayback();
                showUserInfo(list.get(0));
            }
        }

        @Override
        public void onDelete() {
        }
    };

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("我的声波");
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_soundwave, container, false);
    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity context, View containerView, Bundle savedInstanceState) {

        // 前一个页面的来源
        fromSource = getArguments().getInt("from", 1);

        // A local cache hit renders at once. A miss shows the loader, and
        // aSyncLoadDataAndPostNetReq fetches instead.
        currentUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (currentUserInfo != null) {
            showUserInfo(currentUserInfo);
        } else {
            Logger.e("MySoundWaveFragment", "alluserinfo is null, waiting request");
            showFullScreenLoading();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity context, @NotNull View containerView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, containerView, savedInstanceState);
        // The fetch runs only when the cache missed, since otherwise the card is already drawn.
        if (currentUserInfo == null) {
            UserInfoManager.fetchUserInfoSingle(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.DEFAULT, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    handleUserInfo((AllUserInfoModel) data);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    hideFullScreenLoading();
                    CustomToastView.showErrorToastView("用户信息拉取失败，" + errorMsg + ", " + errorCode);
                }

                // Both success paths hide the loader. A null result leaves the screen empty and
                // only shows an error toast.
                public void handleUserInfo(AllUserInfoModel userInfoModel) {
                    hideFullScreenLoading();
                    currentUserInfo = userInfoModel;
                    if (currentUserInfo != null) {
                        showUserInfo(currentUserInfo);
                    } else {
                        CustomToastView.showErrorToastView("用户信息为空，请稍后重试");
                    }
                }
            });
        }

        // Registered on every async load, including after a cache hit, so later edits such as a
        // re-recording refresh the card. It is released in doWhenDestroy.
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(userInfoObserver, ObserverConstraint.create().addEqual("uid", Long.valueOf(AccountManager.getInstance().getUserId2())));
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    /**
     * Left empty; the user info observer is managed in aSyncLoadDataAndPostNetReq and
     * doWhenDestroy instead.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    private void showUserInfo(AllUserInfoModel info) {
        Message.SoundWaveMsg newMsg = info.getSoundWaveMsg();
        Logger.i("MySoundWaveFragment", "my soundWaveMsg is " + newMsg);

        if (newMsg != null) {
            // 是不是第一次显示
            boolean isFirstTime = this.soundWaveMsg == null;
            this.soundWaveMsg = newMsg;
            showWave(newMsg, info.getSoundWaveVisitNum(), isFirstTime);
            if (isFirstTime) {
                String fromStr;
                // For example, the default fromSource of 1 reports "sound", 2 reports
                // "selfprofile", and any other value reports "default". The exposure event fires
                // once per fragment instance.
                switch (fromSource) {
                    case 1:
                        fromStr = "sound";
                        break;
                    case 2:
                        fromStr = "selfprofile";
                        break;
                    default:
                        fromStr = "default";
                }
                Properties map = new Properties();
                map.put("from", fromStr);
                MtaReporter.trackCustomEvent("mysoundcard_exposed", map);
            }
        } else {
            // A user without a recording is sent straight to the recording screen with the same
            // source.
            CustomToastView.showToastView("请录制声波");
            SoundWaveRecordFragment.start((BaseFragmentActivity) getActivity(), fromSource);
        }

    }

    private void showWave(Message.SoundWaveMsg msg, int likeCount, boolean isFirstTime) {
        myWaveCurrentTime.setText(msg.getSeconds() + "s");
        myWaveCurrentAvatar.setShowVip(false);
        myWaveCurrentAvatar.setUserId(AccountManager.getInstance().getUserId2());
        // A count of 0 or below clears the text instead of showing a zero.
        myWaveCurrentLikes.setText(likeCount > 0 ? likeCount + "人被吸引" : "");
        myWaveCurrentTime.setCountDownTime(msg.getSeconds());
        // Later renders only refresh the text, avatar, likes and countdown; the animation and
        // player registration are set up once.
        if (isFirstTime) {
            // For example, an 8-second clip maps to bucket 9 and loads
            // lottie/sound_wave_card/EffectsAnima_Voicewave9s_play.json.
            String animName = "lottie/sound_wave_card/EffectsAnima_Voicewave" + roundToBucket(msg.getSeconds()) + "s_play.json";
            myWaveCurrentAnimationImgTop.setAnimation(animName);
            // -1 is ValueAnimator.INFINITE, so the animation loops while playing.
            myWaveCurrentAnimationImgTop.setRepeatCount(-1);
            myWaveCurrentAnimationImgTop.setRepeatMode(ValueAnimator.RESTART);
            myWaveCurrentAnimationImgTop.setProgress(1f);
            List<SafeLottieAnimationView> viewList = new ArrayList<>(2);
            viewList.add(myWaveCurrentAnimationImgTop);
            // The tag matches the key passed to registerPlayer and to playSoundWave in
            // onViewClicked, so playback events reach this OperatorView.
            myWaveCurrentOperator.setTag("MY_SOUND_WAVE_1");
            myWaveCurrentOperator.setAnimationViews(viewList);
            // 给OperatorView设置需要显示的秒数View
            myWaveCurrentOperator.setCountdownView(myWaveCurrentTime);
            AudioPlaybackManager.registerPlayer("MY_SOUND_WAVE_1", AudioPlaybackManager.PlayerType.GCLOUD, myWaveCurrentOperator);
        }
    }

    /**
     * 根据秒数取相应素材
     */
    private int roundToBucket(int seconds) {
        // Rounds up to the next odd length from 3 to 15, the lengths that have an animation asset.
        // For example, 4 gives 5 and 10 gives 11; 0 or a negative value gives 3.
        if (seconds <= 3) {
            return 3;
        } else if (seconds <= 5) {
            return 5;
        } else if (seconds <= 7) {
            return 7;
        } else if (seconds <= 9) {
            return 9;
        } else if (seconds <= 11) {
            return 11;
        } else if (seconds <= 13) {
            return 13;
        } else if (seconds <= 15) {
            return 15;
        }
        // Anything over 15 seconds falls back to the 3-second asset.
        return 3;
    }

    @Override
    public void doWhenDestroy() {
        // userInfoDao is still null if the async load never ran, hence the check before
        // unregistering.
        AudioAdditionView.stopVoicePlayback();
        if (userInfoDao != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }
    }

    @OnClick({R.id.my_wave_current_avatar_bg, R.id.my_wave_re_record_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_wave_current_avatar_bg:
                // Taps before a sound wave has loaded do nothing.
                if (soundWaveMsg != null) {
                    String fileId = AudioPlayList.getSoundWaveFileId(soundWaveMsg);
                    AudioPlayList.playSoundWave("MY_SOUND_WAVE_1", fileId, AudioPlayList.resolveAudioPath(fileId));
                }
                break;
            case R.id.my_wave_re_record_btn:
                MtaReporter.trackCustomEvent("mysoundcard_re-record");
                // Current playback is stopped before opening the recorder, so the clip does not
                // play over it.
                AudioAdditionView.stopVoicePlayback();
                SoundWaveRecordFragment.start((BaseFragmentActivity) getActivity(), fromSource);
                break;
        }
    }
}
