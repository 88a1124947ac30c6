/*
 * Shows a full-screen dialog with one user's profile during a game: avatar, name, follow control,
 * up to four medals, a row of tag chips and, for other users, a button that plays their recorded
 * voice clip. The nested builder copies the user, game and source into the dialog before calling
 * setContentView, which binds the views and runs the first refreshProfile. show registers a
 * database observer for that uid and requests fresh user info, so each stored update re-runs
 * refreshProfile; dismiss removes the observer. Playback callbacks arrive through
 * AudioPlaybackManager under the id from getStageId and drive the progress ring and animated icon.
 */
package com.tencent.solromex.social.module.game.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.tools.LayoutSnipper;
import com.drararen.tools.drawtools.TextTools;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.checkin.CheckinAnimations;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.CircleProgress;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Message;
import solromex.UserConf;
import solromex.UserMedalOuterClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ProfileInGameDialog extends FullScreenDialog implements AudioPlaybackManager.AudioPlaybackCallback {

    /**
     * Set by the builder before setContentView, which reads userId and source while binding views;
     * gameId and userId also go into every tracking event.
     */
    public long userId;
    public int gameId;
    public int source;


    private AvatarRoundImageView avatarView;
    private AvatarTextView nameView;
    private YogaLayout tagContainer;
    private RelativeLayout medalDescContainer;
    private LinearLayout medalContainer;
    private UserRelationView relationView;
    CircleProgress voiceProgress;
    SafeLottieAnimationView voiceIcon;
    ImageView closeImage;
    /**
     * Counts refreshProfile calls; each call captures its own value so a location lookup that
     * finishes after a newer refresh can tell it is stale and drop its result.
     */
    private int refreshGeneration;

    public ProfileInGameDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);

        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name_text);
        tagContainer = findViewById(R.id.tag_container);
        medalDescContainer = findViewById(R.id.medal_desc_container);
        medalContainer = findViewById(R.id.medal_container);
        relationView = findViewById(R.id.user_relation);
        // source must already be assigned here, which is why the builder sets the fields before
        // calling this method.
        relationView.setFollowSource(source);
        voiceProgress = findViewById(R.id.voice_progress);
        voiceIcon = findViewById(R.id.icon_voice);
        closeImage = findViewById(com.alterex.solromex.R.id.close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        avatarView.setUserId(userId);
        nameView.setUserId(userId);
        // On the viewer's own profile the follow control is hidden and never given a user id.
        if (userId == AccountManager.getInstance().getUserId2()) {
            relationView.setVisibility(View.GONE);
        } else {
            relationView.setUserId(userId);
        }
        relationView.setRelationViewListener(new UserRelationView.RelationViewListener() {
            @Override
            public void onFollowSuccess() {
                // Follow and unfollow events share the event name used in show and differ only in
                // acttype: 1 on show, 2 on follow, 3 on unfollow.
                MtaReporter.trackCustomEvent("pkgame_userpage",new Properties(){{
                    put("gameid", gameId);
                    put("pageuid", userId);
                    put("acttype", 2);
                }},true);
            }

            @Override
            public void onUnFollowSuccess() {
                MtaReporter.trackCustomEvent("pkgame_userpage",new Properties(){{
                    put("gameid", gameId);
                    put("pageuid", userId);
                    put("acttype", 3);
                }},true);
            }

            @Override
            public void onClick() {

            }
        });

        voiceProgress.setIncompleteColor(ResUtils.sAppTxtColor_9);
        voiceProgress.setProgressColor(ResUtils.sAppTxtColor_3);
        voiceProgress.setStartAngle(-90);

        // Registers under getStageId so that playback started with the same id from the voice
        // button reports back to onStart and onStop of this dialog.
        AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.GCLOUD, this);
        refreshProfile();

    }

    private void refreshProfile() {
        // Bumps the counter before any async work starts; the location callback below compares
        // against this captured value.
        final int generation = ++refreshGeneration;
        // Reads only the locally cached record; when it is null the whole profile section is
        // hidden until the database observer calls this method again.
        AllUserInfoModel user = UserInfoManager.getLocalUserInfo(userId);
        if (user != null) {
            // Cleared first because this method runs again on each database update and would
            // otherwise append duplicate medal images.
            medalContainer.removeAllViews();
            List<UserMedalOuterClass.UserMedal> medals = user.getMedalList();
            ArrayList<UserMedalOuterClass.UserMedal> filterMedals = new ArrayList<>();
            if (medals != null && medals.size() > 0) {
                for (int i = 0; i < medals.size(); i++) {
                    UserMedalOuterClass.UserMedal medal = medals.get(i);
                    // the main medal goes first; at most 4 medals are shown
                    if (medal.getStatus() == 3 && ConfigUtil.hasMedalImages(ConfigUtil.getUserMedalConf(medal.getId()))) {
                        // Example: with regular medals A, B, C, D already kept and the main medal
                        // M found after them, M goes to index 0 giving M, A, B, C, D, then D is
                        // dropped; if M comes first, regular medals are appended after it until
                        // the list holds 4. Only medals with status 3 whose config has images are
                        // considered.
                        if(medal.getId() == user.mainMedalId){
                            filterMedals.add(0,medal);
                            if(filterMedals.size()>4) {
                                filterMedals.remove(filterMedals.size()- 1);
                            }
                        }else if(filterMedals.size()<4) {
                            filterMedals.add(medal);
                        }
                    }
                }
            }
            for (UserMedalOuterClass.UserMedal userMedal : filterMedals) {
                    String medalImgUrl = CDNConstant.getMedalImgUrl(userMedal.getId(),user.sex);
                    ImageView medalImage = new ImageView(getContext());
                    // Each medal is a fixed 50 by 50 dp square with 10 dp on each side, converted
                    // to pixels by the density; at density 3 that is 150 px with 30 px margins.
                    LinearLayout.LayoutParams medalLayoutParams = new LinearLayout.LayoutParams((int) (50 * VitualDom.getDensity()), (int) (50 * VitualDom.getDensity()));
                    medalLayoutParams.rightMargin = medalLayoutParams.leftMargin = (int) (10 * VitualDom.getDensity());
                    medalContainer.addView(medalImage, medalLayoutParams);
                    ImageLoadManager.getInstance().loadImage(medalImage, medalImgUrl);
            }
            // The medal caption and the medal row are hidden together when no medal passed the
            // filter.
            if(filterMedals.size() == 0) {
                medalDescContainer.setVisibility(View.GONE);
                medalContainer.setVisibility(View.GONE);
            } else {
                medalDescContainer.setVisibility(View.VISIBLE);
                medalContainer.setVisibility(View.VISIBLE);
            }

            // Root of the tag row: children are laid out in a row, centered, and wrap onto new
            // lines when they overflow the width.
            ViewNode tagNode = LayoutSnipper.rect(-1f, -999f, 0, 0f, null);
            tagNode.setFlexDirection(YogaFlexDirection.ROW);
            tagNode.setJustifyContent(YogaJustify.CENTER);
            tagNode.setWrap(YogaWrap.WRAP);

            int textColor;
            // Only sex values above 0 get an icon, 1 picking one drawable and any other positive
            // value the other; the chip text color also depends on whether the icon is shown.
            if (user.sex > 0) {
                ImageNode tagIcon = LayoutSnipper.image(ResUtils.getDrawable(user.sex == 1 ? R.drawable.wo_icon_nan : R.drawable.wo_icon_nv), tagNode);
                tagIcon.setMargin(YogaEdge.LEFT, 3);
                tagIcon.setMargin(YogaEdge.RIGHT, 3);
                tagIcon.setMargin(YogaEdge.TOP, 5);
                textColor = ResUtils.sAppTxtColor_9;
            } else {
                textColor = ResUtils.sAppTxtColor_7;
            }

            // The location chip starts with empty text, so its width is only the 16 dp of padding
            // until the async lookup fills it in.
            TextNode tagText = LayoutSnipper.text(-999f, -999f, "", 12f, textColor, TextNode.Align.CENTER, tagNode);
            tagText.textColor = textColor;
            // Background by sex: 1 and 2 each get their own color, any other value a neutral
            // color.
            tagText.backgroundColor = user.sex == 1 ? ResUtils.sAppTxtColor_5 : user.sex == 2 ? ResUtils.sAppTxtColor_3 : ResUtils.sAppTxtColor_10;
            tagText.backgroundCorner = 20f;
            tagText.setHeight(20f);
            tagText.setPadding(YogaEdge.LEFT, 8f);
            tagText.setPadding(YogaEdge.RIGHT, 8f);
            tagText.setMargin(YogaEdge.LEFT, 3f);
            tagText.setMargin(YogaEdge.RIGHT, 3);
            tagText.setMargin(YogaEdge.TOP, 5f);

            StaticLayout layout = TextTools.getTextLayout(tagText, VitualDom.getWidthDp(), true);
            // The measured layout width is in pixels, so it is divided by density to get dp before
            // adding the left and right padding; for example 60 px at density 2 gives 30 dp plus
            // 16 dp, a 46 dp chip.
            tagText.setWidth((layout.getWidth() / VitualDom.getDensity()) + tagText.getPadding(YogaEdge.LEFT).value + tagText.getPadding(YogaEdge.RIGHT).value);

            // The area lookup is asynchronous; tagNode and tagText belong to this call, so the
            // callback must not touch them once a newer refresh has built a new tree.
            LocationResUtil.getLocationDisplayString(user.areaCode, new IAsyncListener<String>() {
                @Override
                public void onResult(String result) {
                    onLocationResolved(result);
                }

                private void onLocationResolved(String area) {
                    // A newer refreshProfile has run since this lookup began, so this result
                    // belongs to a discarded tag tree and is ignored.
                    if (generation != refreshGeneration) {
                        return;
                    }
                    // An empty or null area falls back to a fixed label, and the chip is
                    // re-measured with the same pixel-to-dp width formula as above.
                    tagText.text = TextUtils.isEmpty(area) ? "来自火星" : area;
                    StaticLayout layout = TextTools.getTextLayout(tagText, VitualDom.getWidthDp(), true);
                    tagText.setWidth((layout.getWidth() / VitualDom.getDensity()) + tagText.getPadding(YogaEdge.LEFT).value + tagText.getPadding(YogaEdge.RIGHT).value);
                    // After resizing, the node layout is recomputed and the whole tree rendered
                    // again; the earlier render at the end of refreshProfile showed the chip still
                    // empty.
                    tagText.callYoga();
                    tagContainer.render(tagNode);
                }
            });

            if (user.getTagList() != null) {
                for (Integer tag : user.getTagList()) {
                    UserConf.UserTagConf tagConf = ConfigUtil.getUserTagConf(tag);
                    if (tagConf != null) {
                        // User tag chips follow the location chip in tag list order; tags with no
                        // config are skipped.
                        TextNode userTagText = LayoutSnipper.text(-999f, -999f, tagConf.getName(), 12f, textColor, TextNode.Align.CENTER, tagNode);
                        userTagText.textColor = ResUtils.sAppTxtColor_7;
                        userTagText.backgroundColor = ResUtils.sAppTxtColor_10;
                        userTagText.backgroundCorner = 20f;
                        userTagText.setHeight(20f);
                        userTagText.setPadding(YogaEdge.LEFT, 8f);
                        userTagText.setPadding(YogaEdge.RIGHT, 8f);
                        userTagText.setMargin(YogaEdge.LEFT, 3f);
                        userTagText.setMargin(YogaEdge.RIGHT, 3);
                        userTagText.setMargin(YogaEdge.TOP, 5f);

                        layout = TextTools.getTextLayout(userTagText, VitualDom.getWidthDp(), true);
                        userTagText.setWidth((layout.getWidth() / VitualDom.getDensity()) + userTagText.getPadding(YogaEdge.LEFT).value + userTagText.getPadding(YogaEdge.RIGHT).value);

                    }
                }
            }
            tagContainer.setVisibility(View.VISIBLE);
            // First render happens synchronously with the location chip still empty; the location
            // callback renders the same tree again once its text is known.
            tagContainer.render(tagNode);

            // The voice button is offered only for other users, and is visible only when a voice
            // message is stored.
            if (userId != AccountManager.getInstance().getUserId2()) {
                Message.SoundWaveMsg soundWaveMsg = user.getSoundWaveMsg();
                voiceIcon.setVisibility(soundWaveMsg == null ? View.GONE : View.VISIBLE);
                voiceIcon.setImageResource(R.drawable.wo_icon_shengbo_bofang);
                voiceIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (soundWaveMsg != null) {
                            String audioId = AudioPlayList.getSoundWaveFileId(soundWaveMsg);
                            // Playback uses the dialog's stage id, so progress and icon updates
                            // come back through onStart and onStop.
                            AudioPlayList.playSoundWave(getStageId(), audioId, AudioPlayList.resolveAudioPath(audioId));
                            // Duration is in milliseconds, so a 5 second clip sets 5000.
                            voiceProgress.setDuration(soundWaveMsg.getSeconds() * 1000);
                        }
                    }
                });
            } else {
                voiceIcon.setVisibility(View.GONE);
            }
        } else {
            tagContainer.setVisibility(View.GONE);
            medalDescContainer.setVisibility(View.GONE);
            medalContainer.setVisibility(View.GONE);
            voiceIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        relationView.setHideNavigatorBar(isHideNavigationBar());
        setCanceledOnTouchOutside(true);
        // The observer only receives rows whose uid equals this userId; the fetch at the end may
        // write such a row, which then triggers refreshProfile through the observer.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, new ObserverConstraint().addEqual("uid", userId));
        // Stops any clip or PTT audio already playing before the profile opens.
        stopVoicePlayback();
        MtaReporter.trackCustomEvent("pkgame_userpage",new Properties(){{
            put("gameid", gameId);
            put("pageuid", userId);
            put("acttype", 1);
        }},true);
        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PROFILE_IN_GAME_DIALOG, null);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the registration made in show so later database updates no longer refresh a
        // closed dialog, and stops playback started from it.
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        stopVoicePlayback();
    }

    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> updateArray) {
            // Any matching create or update rebuilds the whole profile from the local cache; the
            // passed rows are not used.
            refreshProfile();
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onStart() {
        voiceProgress.reset();

        voiceIcon.setAnimation("lottie/personal_voice_play/ButtonAnima_VoicePlaying_play.json");
        voiceIcon.setImageAssetsFolder("lottie/personal_voice_play/images");
        float defaultSize = 20 * VitualDom.getDensity();
        float specialSize = 40f;
        // Scale is the square root of (20 dp in pixels / 40): at density 2 that is sqrt(1) = 1, at
        // density 3 sqrt(1.5) ≈ 1.22; onAnimationEnd restores scale 1 when it swaps back to a
        // static drawable.
        float scale = (float) Math.sqrt(defaultSize / specialSize);
        voiceIcon.setScaleX(scale);
        voiceIcon.setScaleY(scale);

        voiceIcon.playAnimation();
        // Listeners are cleared before adding so repeated playback starts do not stack end
        // listeners.
        voiceIcon.removeAllAnimatorListeners();
        voiceIcon.addAnimatorListener(new CheckinAnimations.CheckinAnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                voiceIcon.setScaleX(1f);
                voiceIcon.setScaleY(1f);
                voiceIcon.setImageResource(R.drawable.wo_icon_shengbo_zanting);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        // The progress restart runs later on the UI thread, cancelling any running animation
        // before beginning a new one.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                voiceProgress.cancelAnimation();
                voiceProgress.beginProgressAnimation();
            }
        });
    }

    @Override
    public void onStop() {
        // Returns the ring and icon to the idle play state that refreshProfile also sets.
        voiceProgress.setProgress(0);
        voiceProgress.cancelAnimation();
        voiceIcon.setImageResource(R.drawable.wo_icon_shengbo_bofang);
    }

    @Override
    public void onDownload() {

    }

    @Override
    public String getStageId() {
        // The id combines userId with a fixed suffix, so two dialogs for the same user share one
        // stage id.
        return userId + "ProfileInGameDialog";
    }

    /**
     * Called from both show and dismiss; the PTT stop is skipped when GMEManager has no instance.
     */
    private void stopVoicePlayback() {
        MusicClipPlayer.stop();
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    /**
     * Collects the activity, game, user and source; fields never set stay 0 in the built dialog.
     */
    public static class ProfileInGameDialogBuilder {
        private Activity activity;
        private int gameId;
        private long userId;
        private int source;

        public ProfileInGameDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ProfileInGameDialogBuilder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public ProfileInGameDialogBuilder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Inflates the landscape or portrait layout, then assigns userId, gameId and source before
         * setContentView, because setContentView binds views and calls refreshProfile with those
         * values.
         */
        public ProfileInGameDialog build(boolean isHorizontal) {
            ProfileInGameDialog outterDialog = new ProfileInGameDialog(activity);
            View contentView = LayoutInflater.from(activity).inflate(isHorizontal ? R.layout.dialog_profile_in_game_landscape : R.layout.dialog_profile_in_game, null);
            outterDialog.userId = userId;
            outterDialog.gameId = gameId;
            outterDialog.source = source;
            outterDialog.setContentView(contentView);
            return outterDialog;

        }

        public ProfileInGameDialogBuilder setSource(int source) {
            this.source = source;
            return this;
        }
    }
}
