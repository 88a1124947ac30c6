/*
 * Shows a full-screen invite dialog for one user and game. The Builder copies ids and the guide
 * type onto a new dialog and then calls setContentView, which binds views, starts either a looping
 * cover video or a cover image, fills the tag row and subscribes to database updates for that
 * user's info. show starts a 15-second timer that refuses the invite and closes the dialog;
 * dismiss cancels that timer and the subscription. Close refuses the invite, accept starts a
 * battle or a match depending on the guide type, and the back key does nothing.
 */
package com.tencent.solromex.social.module.guide;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.RefuseInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.guide.event.GuideType;
import com.tencent.solromex.social.module.user.NewUserGuideManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Cmatch;
import solromex.GameConf;
import solromex.UserConf;

import java.util.ArrayList;
import java.util.List;

public class GameGuideDialog extends FullScreenDialog {


    @Bind(R.id.riv_game_cover)
    ImageView mGameCoverIv;
    @Bind(R.id.vv_game_cover)
    VideoView mGameCoverVv;
    @Bind(R.id.ll_tag_container)
    LinearLayout mTagContainerLl;
    @Bind(R.id.riv_avatar)
    AvatarRoundImageView mAvatarRiv;
    @Bind(R.id.tv_avatar)
    AvatarTextView mAvatarTv;

    /**
     * Holds the tag text views taken from the tag container's children in layout order. bindTags
     * fills them index by index from the user's tag list.
     */
    private List<TextView> tagViews = new ArrayList<>();

    /**
     * Set by Builder.build before setContentView runs, because setContentView reads userId and
     * gameId straight away.
     */
    private long userId;
    private long inviteId;
    private int gameId;
    private int playerIndex;
    private GuideType guideType;

    /**
     * Private so that dialogs are made through Builder, which sets the id fields first.
     */
    private GameGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does all view setup, so it must run once, after the id fields are set. A second call would
     * bind again, add the tag views to tagViews a second time and call registerObserver again.
     */
    @Override
    public void setContentView(@NonNull View contentView) {
        super.setContentView(contentView);
        ButterKnife.bind(this, this);
        mAvatarRiv.setUserId(userId);
        mAvatarTv.setUserId(userId);

        // Every child of the tag container is cast to TextView, so any other view type there fails
        // the cast.
        for (int i = 0; i < mTagContainerLl.getChildCount(); i++) {
            tagViews.add((TextView) mTagContainerLl.getChildAt(i));
        }

        // Game id 303 gets a video cover from the CDN. Any other id gets the configured home
        // background image; if no config is cached, the image view is shown but left empty.
        if (gameId == 303) {
            Uri uri = Uri.parse(CDNConstant.getCompleteUrl("web/gamevideo/gongniu.mp4"));
            mGameCoverVv.setVisibility(View.VISIBLE);
            mGameCoverVv.setVideoURI(uri);
            mGameCoverVv.start();
            // Restarting from the completion listener makes the video loop until the dialog goes
            // away.
            mGameCoverVv.setOnCompletionListener(mp -> playCoverVideo(uri, mp));
            // The MediaPlayer is only handed over once the video is prepared, so the info listener
            // is attached here.
            mGameCoverVv.setOnPreparedListener(mp -> setVideoInfoListener(mp));
        } else {
            mGameCoverIv.setVisibility(View.VISIBLE);
            String url = null;
            GameConf.GameListConf config = ConfigUtil.getGameConfCached(gameId);
            if (config != null) {
                url = CDNConstant.getCompleteUrl(config.getGameHomeBg());
                GlideApp.with(getContext()).load(url)
                        .placeholder(R.drawable.transparent)
                        .error(R.drawable.transparent)
                        .centerCrop()
                        .into(mGameCoverIv);
            }
        }

        // Shows the locally cached tags at once. The observer registered next refreshes them
        // whenever info rows for this uid are created or updated.
        bindTags(UserInfoManager.getLocalUserInfo(userId));
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, new ObserverConstraint().addEqual("uid", userId));
        UserInfoManager.fetchUserInfoSingle(userId, null);
    }

    private void playCoverVideo(Uri uri, MediaPlayer mp) {
        mGameCoverVv.setVideoURI(uri);
        mGameCoverVv.start();
    }

    private void setVideoInfoListener(MediaPlayer mp) {
        mp.setOnInfoListener((mediaPlayer, what, extra) -> onVideoInfo(mediaPlayer, what, extra));
    }

    /**
     * Returns true for every info event, marking it handled. The background is cleared on the
     * first rendered frame, so the view's own background covers it until the video actually draws.
     */
    private boolean onVideoInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            mGameCoverVv.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }

    /**
     * Filtered to rows whose uid equals userId. onCreateOrUpdate reads only the first model, so it
     * expects a non-empty list, and a delete leaves the tags as they are.
     */
    private final IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> models) {
            bindTags(models.get(0));
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Posted by show and removed by dismiss. If it fires, it refuses the invite exactly as the
     * close button does.
     */
    private Runnable autoDismissTask = () -> onAutoDismiss();

    private void onAutoDismiss() {
        refuseInvite();
        GameGuideDialog.this.dismiss();
    }

    /**
     * Hides the whole row when there is no info or the tag list is null or empty. Otherwise tag
     * view i shows the name of the i-th tag id, and a view is hidden when no tag exists at its
     * index or the tag id has no config. For example, with three tag views and two tags, the third
     * view is hidden.
     */
    private void bindTags(AllUserInfoModel userInfo) {
        if (userInfo == null || userInfo.getTagList() == null || userInfo.getTagList().size() <= 0) {
            mTagContainerLl.setVisibility(View.GONE);
        } else {
            mTagContainerLl.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagViews.size(); i++) {
                TextView tagTv = tagViews.get(i);
                if (userInfo.getTagList().size() > i) {
                    UserConf.UserTagConf tag = ConfigUtil.getUserTagConf(userInfo.getTagList().get(i));
                    if (tag != null) {
                        tagTv.setVisibility(View.VISIBLE);
                        tagViews.get(i).setText(tag.getName());
                    } else {
                        tagTv.setVisibility(View.GONE);
                    }
                } else {
                    tagTv.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_accept})
    void onViewClick(View view) {
        // Close counts as a refusal. Accept closes first and then starts the action; a guide type
        // other than ANCHOR or KAIHEI just closes the dialog.
        switch (view.getId()) {
            case R.id.iv_close:
                refuseInvite();
                GameGuideDialog.this.dismiss();
                break;
            case R.id.tv_accept:
                GameGuideDialog.this.dismiss();
                if (guideType == GuideType.ANCHOR) {
                    // ANCHOR passes the invite's user, game, player index and invite id to the
                    // battle, while KAIHEI starts a match without them.
                    GameGuideManager.INSTANCE.startSingleBattle(userId, gameId, playerIndex, inviteId);
                } else if (guideType == GuideType.KAIHEI) {
                    GameGuideManager.INSTANCE.matchSmoba();
                }

                break;

        }
    }

    /**
     * The back key is swallowed, so the dialog closes only through its two buttons or the timer.
     */
    @Override
    public void onBackPressed() {
        //不允许用户返回键
    }

    @Override
    public void show() {
        super.show();
        // 15 * 1000 ms means the dialog closes itself and refuses the invite 15 seconds after it
        // is shown, unless it is dismissed first.
        ThreadPool.postUIDelayed(autoDismissTask, 15 * 1000);
    }

    @Override
    public void dismiss() {
        // Removing the timer here covers every close path, including the auto-dismiss itself.
        // Unregistering stops database callbacks from reaching the views of a closed dialog.
        super.dismiss();
        ThreadPool.removeUICallback(autoDismissTask);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    /**
     * Marks the new-user guide as finished on every refusal, then sends the refuse request only
     * for guides other than KAIHEI, using the new-user scene type. Neither success nor error of
     * the request changes the dialog.
     */
    private void refuseInvite() {
        NewUserGuideManager.getInstance().setGuideState(NewUserGuideManager.GuideState.finish);
        if (guideType == GuideType.KAIHEI) {
            return;
        }
        CMatchProtocolUtil.RefuseInviteOnePlayer(gameId, playerIndex, userId, inviteId, Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeNewUser, true, new IResultListener<RefuseInviteOnePlayerRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(RefuseInviteOnePlayerRequestBase.ResponseInfo data) {
                onRefuseResponse(data);
            }

            private void onRefuseResponse(RefuseInviteOnePlayerRequestBase.ResponseInfo data) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Collects the values the dialog needs; any setter not called leaves 0 or null. A null
     * guideType makes accept only close the dialog, while a refusal still sends the request.
     */
    public static class Builder {

        private long userId;
        private long inviteId;
        private int gameId;
        private int playerIndex;
        private Context context;

        private GuideType guideType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setInviteId(long inviteId) {
            this.inviteId = inviteId;
            return this;
        }

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setPlayerIndex(int playerIndex) {
            this.playerIndex = playerIndex;
            return this;
        }

        public Builder setGuideType(GuideType guideType) {
            this.guideType = guideType;
            return this;
        }

        public GameGuideDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The fields are copied before setContentView because that call reads them at once for
            // the avatars, the cover and the tags.
            GameGuideDialog dialog = new GameGuideDialog(context, R.style.common_dialog_fade_animate);
            View view = inflater.inflate(R.layout.dialog_guide_game_invite, null);
            dialog.userId = this.userId;
            dialog.inviteId = this.inviteId;
            dialog.gameId = this.gameId;
            dialog.playerIndex = this.playerIndex;
            dialog.guideType = this.guideType;
            dialog.setContentView(view);
            return dialog;
        }
    }
}
