/*
 * Renders a chat message that carries a player's game record as a virtual-DOM card, showing
 * totals, win rate, MVP count, up to three hero rows and a button for following the sender.
 * createContentComponent reads the message's cap-info payload and the sender id. It sizes the card
 * from the hero count and from whether a follow row is shown, and hands each hero row to
 * createHeroItem, which draws either a data row or a grey placeholder. The stored sender id is
 * shared with the click listener, the loading animation and the friend-info observer, and each of
 * them rebuilds the card through onStart. The observer is registered only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.SmobaConf;

import java.util.ArrayList;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class ChatCapInfoView extends BaseChatMessageView {

    /**
     * Small icon drawn at the card's top-left corner, beside the title text.
     */
    private Drawable heroIcon = VitualDom.getDrawable(R.drawable.kaihei_icon_wangzherongyao);
    /**
     * Used as the NetImageProp default drawable for every hero row icon.
     */
    private Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);
    /**
     * The long-press menu offers only delete, and the same array is returned on every call.
     */
    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};
    /**
     * Semi-transparent white span that dims the two-character label at the start of each hero row
     * stat string; one instance is shared by all rows.
     */
    ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(0x66ffffff);

    public ChatCapInfoView(Context context) {
        super(context);
    }

    /**
     * Builds the whole card from scratch on each call. Any exception is logged through TraceLogger
     * and container is still returned. It is null if the failure comes before the outer container
     * is created, and a partly filled card otherwise.
     */
    @Override
    protected ViewComponent createContentComponent(BaseChatModel msg, AllUserInfoModel userInfo) {
        ViewComponent container = null;
        try {
            Message.MsgRecord msgRecord = msg.getMsgRecord();
            Message.SmobaCapInfoMsg capInfoMsg = null;
            if (msgRecord.getContent().hasSmobaCapinfoMsg()) {
                capInfoMsg = msgRecord.getContent().getSmobaCapinfoMsg();
            }
            final boolean hasCapInfo = capInfoMsg != null;
            // Without a cap-info payload the count stays 3, so a pending, sent or failed message
            // still reserves three placeholder rows. With a payload it is the hero list size
            // capped at 3, and a list of zero heroes drops the whole hero section.
            int accountHeroNum = 3;
            if (hasCapInfo) {
                accountHeroNum = capInfoMsg.getHeroListCount() < 3 ? capInfoMsg.getHeroListCount() : 3;
            }

            boolean showFollow = false;
            // sendUid is overwritten on every build and read later by the listeners and the
            // observer, so they act on the sender of the message most recently rendered by this
            // view.
            sendUid = msgRecord.getSendUid();
            // The follow row is considered only for a positive sender id that is not the signed-in
            // user, so it never appears on one's own messages.
            showFollow = sendUid > 0L && sendUid != AccountManager.getInstance().getUserId();
            int sex = -1;
            if (userInfo != null) {
                sex = userInfo.sex;
            }
            // followRequested latches once the row has been shown for a sender who is not yet
            // followed. Later builds keep the row even after the follow succeeds, so it switches
            // to the followed label instead of disappearing and changing the card height. A sender
            // already followed on the first build never gets the row.
            if (showFollow) {
                if (followRequested) {
                    showFollow = true;
                } else {
                    FriendInfoModel friendInfo = FriendInfoCache.getInstance().getFriendInfo(sendUid);
                    if (friendInfo != null && friendInfo.follow) {
                        showFollow = false;
                    } else {
                        followRequested = true;
                        showFollow = true;
                    }
                }
            }

            // Hero section is 40 plus 60 per row; the follow row adds 35. Example: two heroes with
            // the follow row give 40 + 120 + 35 + 90 + 15 = 300, and no heroes without the follow
            // row give 105.
            float totalHeight = (accountHeroNum > 0 ? 40 + accountHeroNum * 60 : 0)
                + (showFollow ? 35 : 0) + 90 + 15;

            container = ViewComponent.create(0, 0, 230, totalHeight);
            container.setProp(PropFactory.createProp());

            // Background panel with rounded corners, ending 5 units above the card's bottom.
            ViewComponent baseContainer = ViewComponent.create(0, 0, 232
                , totalHeight - 5);
            Prop baseProp = PropFactory.createProp();
            baseProp.backgroundColor = 0x0fffffff;
            baseProp.backgroundCorner = 20;
            baseContainer.setProp(baseProp);
            container.addView(baseContainer);

            ImageProp iconProp = PropFactory.createImageProp(heroIcon);
            container.addView(ImageComponent.create(10, 10, 20, 20).setProp(iconProp));

            TextProp labelProp = PropFactory.createTextProp("我的战绩", 14f, 0xffffffff, TextProp.Align.CENTER_Y);
            container.addView(TextComponent.create(38, 10, 75, 20).setProp(labelProp));

            if (hasCapInfo) {
                int winNum = capInfoMsg.getWinNum();
                int loseNum = capInfoMsg.getLoseNum();
                // Rounded to one decimal place. Example: 2 wins and 1 loss give 2/3 * 1000 =
                // 666.67, which rounds to 667 and divides by 10 to "66.7%". With no games the text
                // is "0.0%", so there is no division by zero.
                String winRate = (winNum + loseNum) > 0
                    ? Math.round(winNum * 1f / (winNum + loseNum) * 1000f) / 10f + "%"
                    : "0.0%";
                int mvpNum = capInfoMsg.getMvp();

                TextProp allGameLabelProp = PropFactory.createTextProp("总场次", 11f, 0x80ffffff, TextProp.Align.CENTER_X);
                TextProp winRateLabelProp = PropFactory.createTextProp("胜率", 12f, 0x80ffffff, TextProp.Align.CENTER_X);
                TextProp mvpLabelProp = PropFactory.createTextProp("MVP", 12f, 0x80ffffff, TextProp.Align.CENTER_X);

                container.addView(TextComponent.create(0, 43, 70, 14).setProp(allGameLabelProp));
                container.addView(TextComponent.create(70, 43, 90, 14).setProp(winRateLabelProp));
                container.addView(TextComponent.create(160, 43, 70, 14).setProp(mvpLabelProp));

                // The total of games is shown instead of the win count; all three figures use the
                // number typeface in orange.
                TextProp allGameNumProp = PropFactory.createTextProp(winNum + loseNum + "", 24f, 0xfffc9b32, TextProp.Align.CENTER_X);
                allGameNumProp.typeface = FontUtils.getNumberTypeface(getContext());
                TextProp winRateNumProp = PropFactory.createTextProp(winRate, 24f, 0xfffc9b32, TextProp.Align.CENTER_X);
                winRateNumProp.typeface = FontUtils.getNumberTypeface(getContext());
                TextProp mvpNumProp = PropFactory.createTextProp(mvpNum + "", 24f, 0xfffc9b32, TextProp.Align.CENTER_X);
                mvpNumProp.typeface = FontUtils.getNumberTypeface(getContext());

                container.addView(TextComponent.create(0, 61, 70, 20).setProp(allGameNumProp));
                container.addView(TextComponent.create(73.5f, 61, 90, 20).setProp(winRateNumProp));
                container.addView(TextComponent.create(160, 61, 70, 20).setProp(mvpNumProp));

                // Rows stack from y=128 with a 60-unit pitch and are 48 tall each, below the
                // splitter at 92 and the section label at 102.
                for (int i = 0; i < accountHeroNum; i++) {
                    ViewComponent heroItem = createHeroItem(capInfoMsg.getHeroList(i));
                    heroItem.move(0, 128 + i * 60, 230, 48);
                    container.addView(heroItem);
                }

                if (showFollow) {
                    // relation 2: a follow request is still in progress
                    if (FriendInfoCache.getInstance().getRelation(sendUid) == 2) {
                        Drawable drawable = sendingStateDrawable;
                        // Spinner centred in the same 75x30 slot the follow button uses, whose top
                        // is at totalHeight - 50. Drawable bounds are in pixels and are divided by
                        // the density. Example: a 60-pixel-wide drawable at density 3 is 20 wide,
                        // giving x = 78 + (75 - 20) / 2 = 105.5.
                        ImageComponent imageComponent = ImageComponent.create(78 + (75 - drawable.getBounds().width() / VitualDom.getDensity()) / 2
                            , totalHeight - 35 - 15 + (30 - drawable.getBounds().height() / VitualDom.getDensity()) / 2
                            , drawable.getBounds().width() / VitualDom.getDensity()
                            , drawable.getBounds().height() / VitualDom.getDensity());
                        ImageProp imageProp = PropFactory.createImageProp(drawable);
                        imageProp.id = "followLoadingImage";
                        // The id and listener let this image be rotated on each animation update
                        // while the follow is pending.
                        imageProp.onAnimationUpdateListener = loadingAnimListener;
                        container.addView(imageComponent.setProp(imageProp));
                    } else {
                        // Shows either the followed label, which has no click handler, or a
                        // tappable button.
                        FriendInfoModel friendInfo = FriendInfoCache.getInstance().getFriendInfo(sendUid);
                        if (friendInfo != null && friendInfo.follow) {
                            TextProp textProp = PropFactory.createTextProp("已关注", 15f, 0x80ffffff, TextProp.Align.CENTER_X);
                            textProp.backgroundColor = 0x0dffffff;
                            textProp.align = TextProp.Align.CENTER;
                            textProp.backgroundCorner = 5;
                            container.addView(TextComponent.create(78, totalHeight - 35 - 15, 75, 30).setProp(textProp));
                        } else {
                            // Sex 1 and 2 pick a gendered pronoun. Any other value, including the
                            // -1 kept when userInfo is null, gives "TA".
                            TextProp textProp = PropFactory.createTextProp("关注" + (sex == 1 ? "他" : (sex == 2 ? "她" : "TA")), 15f, 0xffffffff, TextProp.Align.CENTER_X);
                            textProp.backgroundColor = 0xfffb435d;
                            textProp.align = TextProp.Align.CENTER;
                            textProp.backgroundCorner = 5;
                            textProp.onClickListener = followClickListener;
                            container.addView(TextComponent.create(78, totalHeight - 35 - 15, 75, 30).setProp(textProp));
                        }
                    }
                }

            } else {
                // Without a payload the text follows the message's send state. A state other than
                // success, sending or error leaves text null.
                String text = null;
                if (msg.getState() == BaseChatModel.State.SUCCESS.ordinal()) {
                    text = "发送战绩成功";
                } else if (msg.getState() == BaseChatModel.State.SENDING.ordinal()) {
                    text = "正在快马加鞭地拉取战绩";
                } else if (msg.getState() == BaseChatModel.State.ERROR.ordinal()) {
                    text = "发送战绩失败，请再次点击发送";
                }
                TextProp textProp = PropFactory.createTextProp(text, 13f, 0xff8d8d8d, TextProp.Align.CENTER);
                container.addView(TextComponent.create(0, 30, 230, 60).setProp(textProp));

                // Placeholder rows use the same geometry as data rows, so the height computed
                // above still matches.
                for (int i = 0; i < accountHeroNum; i++) {
                    ViewComponent heroItem = createHeroItem((GameRoleInfoOuterClass.GameRoleHeroInfo) null);
                    heroItem.move(0, 128 + i * 60, 230, 48);
                    container.addView(heroItem);
                }
            }

            // The splitter and section label appear only when rows follow them, which accounts for
            // the 40 units the height reserves for the hero section.
            if (accountHeroNum > 0) {
                ViewComponent splitterLine = ViewComponent.create(0, 92, 230, 0.5f);
                Prop lineProp = PropFactory.createProp();
                lineProp.backgroundColor = 0x1dffffff;
                splitterLine.setProp(lineProp);
                container.addView(splitterLine);

                TextProp labelProp1 = PropFactory.createTextProp("常用英雄", 15f, 0xffffffff);
                container.addView(TextComponent.create(10, 102, 75, 20).setProp(labelProp1));

            }

        } catch (Exception e) {
            TraceLogger.e(6, e.toString(), e);
        }
        return container;
    }

    /**
     * Builds one 230x48 row at the origin; the caller moves it into place. A null heroInfo yields
     * a grey skeleton instead of data.
     */
    private ViewComponent createHeroItem(GameRoleInfoOuterClass.GameRoleHeroInfo heroInfo) {
        ViewComponent container = ViewComponent.create(0, 0, 230, 48);
        container.setProp(PropFactory.createProp());
        if (heroInfo != null) {
            int fightInt = heroInfo.getFightScore();
            int winNum = heroInfo.getWinNum();
            int loseNum = heroInfo.getFailNum();
            String winRate = (winNum + loseNum) > 0
                ? Math.round(heroInfo.getWinNum() * 1f / (heroInfo.getWinNum() + heroInfo.getFailNum()) * 1000f) / 10f + "%"
                : "0.0%";

            SmobaConf.SmobaHeroInfoConf hero = ConfigUtil.getHeroInfo(heroInfo.getHeroId());
            // The icon URL depends only on the hero id, so it is requested even when local config
            // lacks the hero; defaultAvatar is the fallback image.
            String heroIcon = CDNConstant.getSmobaHeroUrl(heroInfo.getHeroId());
            // hero is null when the id is missing from the local config, as in ChatHeroChoiceView;
            // the row then shows an empty name.
            String heroName = hero != null ? hero.getHeroName() : "";

            NetImageProp netImageProp = PropFactory.createNetImageProp(heroIcon);
            netImageProp.defaultDrawable = defaultAvatar;
            container.addView(ImageComponent.create(10, 0, 48, 48).setProp(netImageProp));

            TextProp heroLabelProp = PropFactory.createTextProp(heroName, 15f, 0xffffffff);
            container.addView(TextComponent.create(64, 6, 88, 20).setProp(heroLabelProp));

            // Each stat reads "label value". The span covers characters 0 to 2, the two-character
            // label, so only the label is dimmed and the number stays white.
            SpannableString fightInfoStr = new SpannableString("战力 " + fightInt);
            fightInfoStr.setSpan(grayColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextProp fightLabelProp = PropFactory.createTextProp(fightInfoStr, 13f, 0xffffffff, TextProp.Align.CENTER_Y);
            container.addView(TextComponent.create(152, 6, 78, 16).setProp(fightLabelProp));

            SpannableString playNumInfoStr = new SpannableString("场次 " + (winNum + loseNum));
            playNumInfoStr.setSpan(grayColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextProp playNumLabelProp = PropFactory.createTextProp(playNumInfoStr, 13f, 0xffffffff, TextProp.Align.CENTER_Y);
            container.addView(TextComponent.create(64, 30, 78, 16).setProp(playNumLabelProp));

            SpannableString winRateInfoStr = new SpannableString("胜率 " + winRate);
            winRateInfoStr.setSpan(grayColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextProp winRateLabelProp = PropFactory.createTextProp(winRateInfoStr, 13f, 0xffffffff, TextProp.Align.CENTER_Y);
            container.addView(TextComponent.create(152, 30, 78, 16).setProp(winRateLabelProp));
        } else {
            // Skeleton: a square where the icon goes, then four 65x14 bars at the same origins as
            // the name, power, games and win-rate texts.
            Prop heroRect = PropFactory.createProp();
            heroRect.backgroundColor = 0x0cffffff;
            heroRect.backgroundCorner = 5;
            heroRect.backgroundCornerSpec = new boolean[]{false, true, false, true};
            container.addView(ViewComponent.create(10, 0, 48, 48).setProp(heroRect));

            Prop item = null;
            float x, y;
            // The default branch lets Java see x and y as definitely assigned. The loop itself
            // only reaches cases 0 to 3.
            for (int i = 0; i < 4; i++) {
                item = PropFactory.createProp();
                item.backgroundColor = 0x0cffffff;
                switch (i) {
                    case 0:
                        x = 64;
                        y = 6;
                        break;
                    case 1:
                        x = 152;
                        y = 6;
                        break;
                    case 2:
                        x = 64;
                        y = 30;
                        break;
                    case 3:
                        x = 152;
                        y = 30;
                        break;
                    default:
                        x = 0;
                        y = 0;
                }
                container.addView(ViewComponent.create(x, y, 65, 14).setProp(item));
            }
        }
        return container;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }

    /**
     * Rebuilds the card by binding the inherited chatModel again through the base class. Every
     * redraw in this view goes through here.
     */
    private void onStart() {
        super.bindMessage(chatModel);
    }


    private long sendUid = 0;
    private boolean followRequested = false;

    /**
     * Each update turns the image 24 degrees modulo 360, so 15 updates make a full turn. It
     * returns true once sendUid is unset or the cached relation is no longer 2.
     */
    private Prop.OnAnimationUpdateListener loadingAnimListener = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent viewComponent, Object userInfo) {
            viewComponent.prop.degrees += 24;
            viewComponent.prop.degrees %= 360;
            return sendUid <= 0 || FriendInfoCache.getInstance().getRelation(sendUid) != 2;
        }
    };

    /**
     * Ignores taps when there is no valid sender or while a follow is in progress (relation 2). If
     * the cache already shows a follow, it only redraws. Otherwise it sends the follow request and
     * redraws right away, then again on success or error, so the card reflects the cache at each
     * step.
     */
    private Prop.OnClickListener followClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent view, Object userInfo) {
            if (sendUid <= 0) {
                return;
            }
            if (FriendInfoCache.getInstance().getRelation(sendUid) == 2) {
                Logger.e("wjyCapInfoMsg", "click follow, is ing - " + sendUid);
                return;
            }

            FriendInfoModel friendInfo = FriendInfoCache.getInstance().getFriendInfo(sendUid);
            if (friendInfo != null && friendInfo.follow) {
                Logger.e("wjyCapInfoMsg", "click follow, but already follow - " + sendUid);
                onStart();
                return;
            }

            FriendProtocolUtil.follow(sendUid, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    onFollowResponse((FollowRequest.ResponseInfo) object);
                }

                public void onFollowResponse(FollowRequest.ResponseInfo responseInfo) {
                    onStart();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    onStart();
                }
            });
            onStart();
        }
    };


    /**
     * Ignores null or empty lists and acts only when a changed record matches sendUid. The rebuild
     * is posted through ThreadPool.postUI to run on the UI thread.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            if (arrayList == null || arrayList.size() <= 0) {
                return;
            }
            FriendInfoModel changedModel = null;
            for (FriendInfoModel model : arrayList) {
                if (model.uid == sendUid) {
                    changedModel = model;
                    break;
                }
            }
            if (changedModel != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        onStart();
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach ties the observer to the window:
        // friend-info updates for the signed-in user's DAO reach this view only while it is
        // attached.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).registerObserver(friendInfoObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).unregisterObserver(friendInfoObserver);
    }
}
