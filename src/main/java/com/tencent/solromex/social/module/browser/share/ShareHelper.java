/*
 * Builds link-share messages and shows a share dialog for a web page, offering in-app chat,
 * moments, favorites and opening in an external browser. The item-click listener handles favorites
 * and browser opening. The dialog extension renders a link-card preview as its header. It also
 * handles sending to a chosen chat through onResult and forwarding to moments through
 * onForwardClick. Each path builds its own message from the same url and title and reports success
 * or failure with a toast.
 */
package com.tencent.solromex.social.module.browser.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.AddNewFavoritesRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.view.message.normal.WebpageLinkMessageView;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.share.CommonShareDialog;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;
import solromex.Message;
import solromex.Profile;

import java.util.ArrayList;

public class ShareHelper {
    /**
     * An empty title gives the webpage content the title "网页链接" and the message the title "分享了链接";
     * a non-empty title is used for both. Show time is server time in milliseconds cut to whole
     * seconds, so 5,999 ms gives 5.
     */
    public static Common.CommonShareMsg buildShareMsg(String title, String url) {
        String realTitle = title;
        if (TextUtils.isEmpty(realTitle)) {
            realTitle = "网页链接";
        }
        if (TextUtils.isEmpty(title)) {
            title = "分享了链接";
        }
        Common.CommonShareMsg.Builder builder = Common.CommonShareMsg.newBuilder();

        Common.WebpageContent webpageContent = Common.WebpageContent.newBuilder()
                .setTitle(realTitle)
                .setUrl(url)
                .build();
        builder.setSourceInfo(Common.CommonShareSourceInfo.newBuilder()
                .setSource(Common.CommonShareSource.kCommonShareSourceWebPage)
                .setWebpageContent(webpageContent));
        builder.setType(Common.CommonShareType.kCommonShareTypeLink);
        builder.setShowTime((int) (TimeUtils.getCurrentServerTime() / 1000));
        builder.setTitle(title);
        Common.CommonShareMsg msg = builder.build();
        Logger.i("NormalShareUtils", "getCommonShareMsg result " + msg);
        return msg;
    }

    public static void showShareDialog(BaseFragmentActivity activity, String url, final String title) {
        // An empty url shows no dialog at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        CommonShareDialog dialog = new CommonShareDialog(activity);
        CommonShareDialog.ShareRequest request = new CommonShareDialog.ShareRequest();
        // The request carries an empty UrlShareData; url and title reach the share targets only
        // through the listener and extension set below.
        request.shareType = CommonShareDialog.ShareType.custom_url;
        request.urlShareData = new CommonShareDialog.UrlShareData();
        ArrayList<CommonShareDialog.ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.HeiheiChat));
        shareItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.HeiheiMoments));
        // Favorite and Custom items get their own icon and label, and they are the two platforms
        // the click listener acts on.
        shareItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Favorite, R.drawable.tongyong_fenxiang_icon_shoucang, "收藏"));
        shareItems.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Custom, R.drawable.tongyong_fenxiang_icon_anzhuo, "在浏览器打开"));
        dialog.setShareData(request)
                .setTitle("")
                .setFirstLineItems(shareItems)
                .setSource(BrowserUrlHelper.class.getName());
        dialog.setListener(new CommonShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(CommonShareDialog.Platform platform) {

            }

            @Override
            public void onPlatformShared(CommonShareDialog.Platform platform) {

            }

            @Override
            public void onItemClick(CommonShareDialog.ShareItem item) {
                // Only Favorite and Custom do work here; every other platform falls through to
                // default.
                switch (item.platform) {
                    case Favorite:
                        // Wraps the same link message built by buildShareMsg, with the favorites
                        // time also taken in server seconds.
                        Profile.NewFavoritesContent content = Profile.NewFavoritesContent.newBuilder().setCommonShareMsg(
                                buildShareMsg(title, url)).setFavoritesTime((int) (TimeUtils.getCurrentServerTime() / 1000)).build();
                        ProfileProtocolUtil.addFavorite(content, new IResultListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                showFavoriteSuccess((AddNewFavoritesRequestBase.ResponseInfo) responseObj);
                            }

                            public void showFavoriteSuccess(AddNewFavoritesRequestBase.ResponseInfo response) {
                                CustomToastView.showToastView("收藏成功");
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                String message = "收藏失败，请稍后重试";
                                // Error code 135003 shows "已收藏" in place of the generic failure
                                // text.
                                if (errorCode == 135003) {
                                    message = "已收藏";
                                }
                                CustomToastView.showToastView(message);
                            }
                        });
                        break;
                    case Custom:
                        // An ACTION_VIEW intent lets the system pick an app for the url. Any
                        // exception, such as no app able to handle it, shows "打开失败" and is logged.
                        try {
                            Intent it = new Intent();
                            it.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            it.setData(content_url);
                            activity.startActivity(it);
                        } catch (Exception e) {
                            CustomToastView.showToastView("打开失败");
                            Logger.e(Logger.class.getSimpleName(), e.toString(), e);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setExtension(new CommonShareDialog.ShareExtension() {
            @Override
            public View createHeaderView(Context context) {
                final FlashLayout layout = new FlashLayout(context);

                // Sizes the header card to 272.5 by 72.5 units, converted to pixels through
                // VitualDom.getPixel.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) VitualDom.getPixel(272.5f), (int) VitualDom.getPixel(72.5f));
                layout.setLayoutParams(params);
                // Overrides postInvalidate so that each redraw request on the text view also
                // invalidates the layout that renders the card.
                CellTextView cellTextView = new CellTextView(context) {
                    @Override
                    public void postInvalidate() {
                        super.postInvalidate();
                        layout.postInvalidate();
                    }
                };
                layout.render(WebpageLinkMessageView.buildLinkComponent(url, title, cellTextView, true));
                return layout;
            }


            @Override
            public void onResult(boolean isGroup, long id) {
                // isGroup is passed as 1 for a group and 0 otherwise, together with the chosen id.
                // Success shows "分享成功", while errors are ignored without a message.
                ChatMessageSender.sendWebpageShareMsg(isGroup ? 1 : 0, id,
                        Message.WebpageShareMsg.newBuilder()
                                .setUrl(url)
                                .setTitle(title)
                                .build(), new SocketRequest.RequestListener() {
                            @Override
                            public void onSuccess(BaseResponseInfo responseInfo) {
                                CustomToastView.showToastView("分享成功");
                            }

                            @Override
                            public void onError(int errorCode, String message) {

                            }
                        }, 0L);
            }

            @Override
            public void onForwardClick() {
                // Builds the same url and title message and opens the moments publish screen with
                // it as the shared content.
                Message.WebpageShareMsg webpageShareMsg = Message.WebpageShareMsg.newBuilder()
                        .setUrl(url)
                        .setTitle(title)
                        .build();
                MomentsPublishFragment.launchWithShare(activity, 0, 0, "", webpageShareMsg, null, null);
            }
        });
        dialog.show();
    }
}
