/*
 * Shows the current user's recorded sound wave card: its duration, avatar, visitor count and an
 * animation. When the view is created it binds a locally cached user record, or shows a loading
 * screen if there is none. After the enter animation it fetches the record from the network if
 * nothing was cached. It also registers a database observer on the user's row so that later
 * updates rebind the card. All three paths go through bindUserInfo, and a record with no sound
 * wave sends the user to the recording screen. The animation and stage setup and the exposure
 * report run only on the first bind, detected by soundWave still being null.
 */
package com.tencent.solromex.social.module.soundwave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.message2.AudioPlayer;
import com.tencent.solromex.social.module.moments.publish.inputbox.AudioAdditionView;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.soundwave.widget.OperatorView;
import com.tencent.solromex.social.module.soundwave.widget.SoundwaveCountDownTextView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;

import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 我的声波
 */
public class MySoundWaveFragment extends TitleBarFragment {

    /**
     * Entry source read from the arguments. 1 is reported as "sound", 2 as "selfprofile", and any
     * other value as "default". The same value is passed on to the recording screen.
     */
    private int from;

    @Bind(R.id.my_wave_current_img_animation_top)
    LottieAnimationView myWaveCurrentAnimationImgTop;
    @Bind(R.id.my_wave_current_time)
    SoundwaveCountDownTextView myWaveCurrentTime;
    @Bind(R.id.my_wave_current_operator)
    OperatorView myWaveCurrentOperator;
    @Bind(R.id.my_wave_current_avatar)
    AvatarRoundImageView myWaveCurrentAvatar;
    @Bind(R.id.my_wave_current_likes)
    TextView myWaveCurrentLikes;
    @Bind(R.id.my_wave_current_container)
    RelativeLayout myWaveCurrentContainer;
    @Bind(R.id.my_wave_re_record_btn)
    TextView myWaveReRecordBtn;

    /**
     * Last bound sound wave message. It stays null until the first successful bind, so it marks
     * first-time work and blocks playback clicks before then.
     */
    Message.SoundWaveMsg soundWave;
    AllUserInfoModel userInfo;

    /**
     * A null activity only shows a toast; otherwise the entry source is stored under "from" for
     * initOnActivityCreated to read.
     */
    public static void launch(BaseFragmentActivity activity, int from) {
        if (activity == null) {
            CustomToastView.showToastView("Activity为空");
            return;
        }
        MySoundWaveFragment fragment = new MySoundWaveFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        activity.startFragment(fragment, args, true, 1, true);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("我的声波");
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_soundwave, container, false);
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // Defaults to 1 when the key is absent.
        from = getArguments().getInt("from", 1);

        // local first
        userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        // A cached record renders at once; otherwise the loading overlay stays up until the fetch
        // in onEnterAnimationEnd succeeds or fails.
        if (userInfo != null) {
            bindUserInfo(userInfo);
        } else {
            Logger.e("MySoundWaveFragment", "alluserinfo is null, waiting request");
            showFullScreenLoading();
        }
    }

    @Override
    protected void onEnterAnimationEnd(View enterAnimationView, Bundle savedInstanceState) {
        // The network fetch is deferred until the enter animation ends and runs only when no local
        // record was found.
        if (userInfo == null) {
            UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId(), UserInfoManager.RequestSource.DEFAULT, new IResultListener<AllUserInfoModel>() {
                @Override
                public void onSuccess(AllUserInfoModel userInfo) {
                    // The loading overlay is hidden on both success and error, so it never
                    // outlives the request.
                    hideFullScreenLoading();
                    MySoundWaveFragment.this.userInfo = userInfo;
                    if (MySoundWaveFragment.this.userInfo != null) {
                        bindUserInfo(MySoundWaveFragment.this.userInfo);
                    } else {
                        CustomToastView.showErrorToastView("用户信息为空，请稍后重试");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    hideFullScreenLoading();
                    CustomToastView.showErrorToastView("用户信息拉取失败，" + msg + ", " + code);
                }
            });
        }

        // Registered here and unregistered in destroyOnDetach; the constraint limits notifications
        // to rows whose uid equals the current user.
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(dbObserver, ObserverConstraint.create().addEqual("uid", AccountManager.getInstance().getUserId()));
    }

    private IDBObserver<AllUserInfoModel> dbObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> list) {
            // A rebind needs a non-empty list whose first row belongs to the current user and
            // carries a sound wave. Rows without a sound wave are ignored here instead of
            // redirecting to recording.
            Message.SoundWaveMsg newMsg = list != null && list.size() > 0 && list.get(0) != null
                    && list.get(0).uid == AccountManager.getInstance().getUserId() ? list.get(0).getSoundWaveMsg() : null;
            if (newMsg != null) {
                Logger.i("MySoundWaveFragment", "dbObserver newMsg = " + newMsg);
                AudioAdditionView.stopPtt();
                bindUserInfo(list.get(0));
            }
        }

        @Override
        public void onDelete() {

        }
    };
    AllUserInfoModel.AllUserInfoDao userInfoDao;

    private void bindUserInfo(AllUserInfoModel userInfo) {
        Message.SoundWaveMsg msg = userInfo.getSoundWaveMsg();
        Logger.i("MySoundWaveFragment", "my soundWaveMsg is " + msg);

        if (msg != null) {
            // This is computed before soundWave is overwritten, because afterwards it would always
            // be false.
            boolean firstLoadUserInfo = soundWave == null;
            soundWave = msg;
            bindSoundWave(msg, userInfo.getSoundWaveVisitNum(), firstLoadUserInfo);

            if (firstLoadUserInfo) {
                String fromStr = "default";
                switch (this.from) {
                    case 1:
                        fromStr = "sound";
                        break;
                    case 2:
                        fromStr = "selfprofile";
                        break;
                }
                Properties val = new Properties();
                val.put("from", fromStr);
                MtaReporter.trackCustomEvent("mysoundcard_exposed", val);
            }
        } else {
            // With no sound wave there is nothing to show, so the user is sent to record one and
            // the entry source is kept.
            CustomToastView.showToastView("请录制声波");
            SoundWaveRecordFragment.start((BaseFragmentActivity) getActivity(), this.from);
        }
    }

    private void bindSoundWave(Message.SoundWaveMsg msg, int visitorNum, boolean needLoadStage) {
        myWaveCurrentTime.setText(msg.getSeconds() + "s");
        myWaveCurrentAvatar.setShowVip(false);
        myWaveCurrentAvatar.setUserId(AccountManager.getInstance().getUserId());
        // The line stays empty when the count is zero or negative.
        myWaveCurrentLikes.setText(visitorNum > 0 ? visitorNum + "人被吸引" : "");
        myWaveCurrentTime.setCountDownTime(msg.getSeconds());

        // Only the first bind loads the animation and stage, so later database updates refresh the
        // text without reloading them.
        if (needLoadStage) {
            // For example, 6 seconds rounds to 7 and loads
            // "lottie/sound_wave_card/EffectsAnima_Voicewave7s_play.json".
            String lottieUrl = "lottie/sound_wave_card/EffectsAnima_Voicewave" + roundToOdd(msg.getSeconds()) + "s_play.json";

            myWaveCurrentAnimationImgTop.useHardwareAcceleration();
            myWaveCurrentAnimationImgTop.setAnimation(lottieUrl);
            myWaveCurrentAnimationImgTop.setRepeatCount(LottieDrawable.INFINITE);
            myWaveCurrentAnimationImgTop.setRepeatMode(LottieDrawable.RESTART);
            // This parks the animation on its last frame; nothing in this method starts playback.
            myWaveCurrentAnimationImgTop.setProgress(1f);

            List<LottieAnimationView> lottieAnimationViews = new ArrayList<>(2);
            lottieAnimationViews.add(myWaveCurrentAnimationImgTop);

            // "MY_SOUND_WAVE_1" is the tag, the stage id and the key passed to playSoundWaveAudio,
            // so all three must stay in step.
            myWaveCurrentOperator.setTag("MY_SOUND_WAVE_1");
            myWaveCurrentOperator.setAnimationViews(lottieAnimationViews);
            myWaveCurrentOperator.setCountdownView(myWaveCurrentTime);
            StageManager.downloadStageId("MY_SOUND_WAVE_1", StageManager.Scene.GCLOUD, myWaveCurrentOperator);
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean hasVisible) {

    }

    /**
     * The null check covers detaching before onEnterAnimationEnd ran, when no observer was
     * registered.
     */
    @Override
    protected void destroyOnDetach() {
        AudioAdditionView.stopPtt();
        if (userInfoDao != null) {
            userInfoDao.unregisterObserver(dbObserver);
        }
    }

    @Override
    public void onAccountLogin(long newUserId) {

    }

    @Override
    public void onRoleChanged(long newUserRoleId) {

    }

    @Override
    public void onLogout() {

    }

    @OnClick({R.id.my_wave_current_avatar_bg, R.id.my_wave_re_record_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_wave_current_avatar_bg:
                // Playback waits until a sound wave is bound. The file id comes from the message
                // and the local path is resolved from that id.
                if (soundWave != null) {
                    String key = AudioPlayer.getSoundWaveFileId(soundWave);
                    AudioPlayer.playSoundWaveAudio("MY_SOUND_WAVE_1", key, AudioPlayer.resolveAudioPath(key));
                }
                break;
            // Re-record logs the event and calls stopPtt before opening the recording screen.
            case R.id.my_wave_re_record_btn:
                MtaReporter.trackCustomEvent("mysoundcard_re-record");
                AudioAdditionView.stopPtt();
                SoundWaveRecordFragment.start((BaseFragmentActivity) getActivity(), this.from);
                break;
        }
    }

    /**
     * Maps a duration to the smallest odd value from 5 to 15 that is not below it, so 4 gives 5
     * and 8 gives 9. Anything up to 3, and anything above 15, stays at 3.
     */
    private int roundToOdd(int number) {
        int res = 3;
        if (number > 3) {
            if (number <= 5) {
                res = 5;
            } else if (number <= 7) {
                res = 7;
            } else if (number <= 9) {
                res = 9;
            } else if (number <= 11) {
                res = 11;
            } else if (number <= 13) {
                res = 13;
            } else if (number <= 15) {
                res = 15;
            }
        }

        return res;
    }
}
