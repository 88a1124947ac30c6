/*
 * Builds game invite shares from the current user's avatar and the game's name.
 * showGameShareDialog opens a multi-platform share dialog, while shareGameToWechat and
 * shareGameToQq post straight to one service. All three derive the icon, summary and target link
 * the same way. They use a default icon when the local user has no avatar, and a generic summary
 * when no game config exists. The WeChat path first turns the icon into a bitmap through
 * loadShareThumb, which always hands some bitmap to its callback, so the share goes ahead whether
 * or not the download succeeds.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.homepage.HomePageFragment;
import com.tencent.solromex.social.module.share.CommonShareDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;

import solromex.GameConf;

import java.util.ArrayList;

public class GameInviteShare {

    /**
     * Target link used by all three share entry points; each reads it when it is called.
     */
    private static String shareUrl = "https://cdn.app.example/business/share/page.html?solromexFrom=launchApp";

    /**
     * Shows a toast and stops only when a config exists and marks the game hidden (isShown 0). A
     * missing config is not treated as delisted, and the share still goes ahead with the generic
     * summary.
     */
    public static void showGameShareDialog(final BaseFragmentActivity activity, final int gameId) {

        final GameConf.GameListConf conf = ConfigUtil.getGameConfById(gameId);
        if (null != conf && conf.getIsShown() == 0) {
            CustomToastView.showToastView("游戏已下架");
            return;
        }

        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        String iconUrl;
        // Requests the avatar at size 128. A missing model or an empty head URL falls back to the
        // dialog's default icon.
        if (model != null && !TextUtils.isEmpty(model.headUrl)) {
            iconUrl = ImageCommonUtil.getImageUrlForAvatar(model.headUrl, 128);
        } else {
            iconUrl = CommonShareDialog.DEFAULT_ICON_URL;
        }
        // With a config, the summary embeds the game name in quotes; without one, it uses the text
        // that has no name.
        String desc = null != conf ? "一起来玩\"" + conf.getGameName() + "\"鸭！" : "一起来玩鸭！";
        String url = GameInviteShare.shareUrl;

        CommonShareDialog dialog = new CommonShareDialog(activity);

        CommonShareDialog.ShareRequest shareRequest = new CommonShareDialog.ShareRequest();
        shareRequest.shareType = CommonShareDialog.ShareType.custom_url;
        shareRequest.urlShareData = new CommonShareDialog.UrlShareData();
        shareRequest.urlShareData.title = "游戏推荐";
        shareRequest.urlShareData.summary = desc;
        shareRequest.urlShareData.shareIconUrl = iconUrl;
        shareRequest.urlShareData.targetUrl = url;

        ArrayList<CommonShareDialog.ShareItem> firstLineItems = new ArrayList<>();
        // The in-app chat item is preselected. Its click is handled in onItemClick below rather
        // than by the dialog's own URL sharing.
        firstLineItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.HeiheiChat, "好友").setSelected(true));
        firstLineItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.WeChat, "微信"));
        firstLineItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Moments, "朋友圈"));
        firstLineItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.QQ, "QQ"));
        firstLineItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Qzone, "空间"));
        dialog.setShareData(shareRequest)
                .setTitle("分享到")
                .setFirstLineItems(firstLineItems)
                .setSource(HomePageFragment.class.getName());
        dialog.setListener(new CommonShareDialog.ShareListener() {
            @Override
            public void onPlatformShared(CommonShareDialog.Platform platform) {

            }

            @Override
            public void onItemClick(CommonShareDialog.ShareItem item) {
                // A chat click opens the forward screen for this game instead of sending the URL
                // data. Other platforms get no extra handling here.
                if (item.platform == CommonShareDialog.Platform.HeiheiChat) {
                    StartFragment.launchChatForwardShareGame(activity, gameId, HomePageFragment.class.getName());
                }
            }

            @Override
            public void onPlatformSelected(CommonShareDialog.Platform platform) {

            }
        });
        dialog.setExtension(new CommonShareDialog.ShareExtension() {
            @Override
            public View createHeaderView(Context context) {
                return null;
            }

            @Override
            public void onForwardClick() {

            }

            @Override
            public void onResult(boolean result, long targetId) {

            }
        });
        dialog.show();
    }


    /**
     * Loads the avatar thumbnail first, then shares a link card to WeChat friends from inside the
     * callback. The share therefore happens only after the image request finishes.
     */
    public static void shareGameToWechat(BaseFragmentActivity activity, final int gameId) {
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        String iconUrl;
        if (model != null && !TextUtils.isEmpty(model.headUrl)) {
            iconUrl = ImageCommonUtil.getImageUrlForAvatar(model.headUrl, 128);
        } else {
            iconUrl = CommonShareDialog.DEFAULT_ICON_URL;
        }
        GameConf.GameListConf conf = ConfigUtil.getGameConfById(gameId);
        final String desc = null != conf ? "一起来玩\"" + conf.getGameName() + "\"鸭！" : "一起来玩鸭！";
        final String url = GameInviteShare.shareUrl;

        loadShareThumb(iconUrl, new ICallback<Bitmap>() {
            @Override
            public void onCallback(boolean b, int i, String s, Bitmap model) {
                SnsShareAPI.getInstance().shareToWechatFriends("游戏推荐", desc, url, model, null);
            }
        });
    }

    /**
     * QQ takes the icon URL directly, so unlike the WeChat path no bitmap is loaded and the share
     * is sent at once.
     */
    public static void shareGameToQq(BaseFragmentActivity activity, final int gameId) {
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        String iconUrl;
        if (model != null && !TextUtils.isEmpty(model.headUrl)) {
            iconUrl = ImageCommonUtil.getImageUrlForAvatar(model.headUrl, 128);
        } else {
            iconUrl = CommonShareDialog.DEFAULT_ICON_URL;
        }
        GameConf.GameListConf conf = ConfigUtil.getGameConfById(gameId);
        final String desc = null != conf ? "一起来玩\"" + conf.getGameName() + "\"鸭！" : "一起来玩鸭！";
        final String url = GameInviteShare.shareUrl;

        SnsShareAPI.getInstance().shareToQQFriends(activity, "游戏推荐", desc, url, iconUrl, null);
    }


    /**
     * Turns url into a bitmap and reports it with success true in every case. An empty url or a
     * failed load yields the decoded default thumbnail instead. override(200) asks Glide for a 200
     * by 200 pixel bitmap.
     */
    private static void loadShareThumb(String url, final ICallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onCallback(true, 0, "", SnsShareAPI.decodeDefaultThumpBitmap());
            return;
        }
        GlideApp.with(GlideUtils.getContext())
                .asBitmap()
                .load(url)
                .cdnStrategy(url)
                .override(200)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onCallback(true, 0, "", resource);
                    }

                    // Nothing to release here: the bitmap is handed to the callback once in
                    // onResourceReady, and this target holds no reference to it.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }


                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Still reports success, so the caller shares with the default thumbnail
                        // instead of dropping the share.
                        callback.onCallback(true, 0, "", SnsShareAPI.decodeDefaultThumpBitmap());
                    }
                });
    }
}
