/*
 * Shows another user's profile card as a dimmed full-screen fragment with a 310 by 465 dp panel,
 * drawn as a tree of virtual-dom components inside a FlashLayout. open or openWithSpeakIndex pass
 * the user id and a type in the arguments, and syncRenderFirstScreen reads them. It then builds
 * the static frame, registers three database observers, and binds whatever user, battle and hero
 * data is cached, loading what is missing. Each bind method looks up its components by string id
 * on the shared root, creates them only if absent, updates their props and re-renders, so the same
 * methods serve the first draw and later updates. refreshButtons picks the visible action buttons
 * from the type, the friend relation and room state, and the observers and follow callbacks run it
 * again when those change.
 */
package com.tencent.solromex.social.module.team;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiInviteMsgSendEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.fm.FmRoomEvent;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.gift.GiftDialog;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.team.room.AvatarComponentFactory;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.CommonButtonComponent;
import com.tencent.solromex.widget.CommonButtonUtils;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.utils.FontUtils;

import solromex.Profile;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The type argument selects the button set: 1 is a game room context with the gift button, 2 is an
 * FM room where a self host gets a kick button, and 0 allows the invite button for mutual
 * followers; refreshButtons holds these rules.
 */
public class OtherProfileDialog extends BaseFragment {

    /**
     * The profile owner: each observer filters incoming rows by it and every action targets it.
     * Read from the arguments in syncRenderFirstScreen, giving 0 when the key is missing.
     */
    private long targetUserId;

    private int type;
    /**
     * Set to -1 in syncRenderFirstScreen; refreshButtons and the leave click choose their FM
     * branch by testing it against 0.
     */
    private int seatIndex;
    /**
     * Read from "fmIsSelfHost", which only openWithSpeakIndex puts in the arguments, so it is
     * false for cards opened through open; refreshButtons counts it only when type is 2.
     */
    private boolean isSelfHost;

    private Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);
    private Drawable defaultMobaAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);
    private Drawable starIcon = VitualDom.getDrawable(R.drawable.guanxi_tishi_xingxing);
    /**
     * Loaded in buildLayout, which also sets its bounds to 12 dp square before it becomes the
     * close image.
     */
    private Drawable deleteIcon;

    /**
     * These three icons are swapped onto the single "relation" component by refreshButtons for
     * mutual follow, followed only, and not followed.
     */
    private Drawable mutualFollowIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_huxiangguanzhu);
    private Drawable followedIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_yiguanzhu);
    private Drawable followIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_guanzhu);
    /**
     * Shown by showEmptyState above the no-hero text.
     */
    private Drawable emptyIcon = VitualDom.getDrawable(R.drawable.tongyong_queshengtu_duizhanlei);
    /**
     * One span instance colours the two-character label of each stat line built in createHeroItem.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ResUtils.sAppTxtColor_6);

    /**
     * Created in initInflateView; the root that buildLayout renders into it is the tree every
     * other method fetches with getRoot, so nothing may bind before buildLayout runs.
     */
    FlashLayout flashLayout;

    /**
     * Refreshes the buttons only when a changed friend row is for targetUserId; the first match
     * ends the loop and a null batch is ignored. Deletions do nothing here, so a removed relation
     * shows only at the next refreshButtons call.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            if (arrayList == null) {
                return;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (targetUserId == arrayList.get(i).uid) {
                    refreshButtons();
                    return;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Rebinds name, avatar, medal and rates from the first row in the batch whose uid equals
     * targetUserId; in the fetch branch of syncRenderFirstScreen this is the only route by which
     * the fetched user info reaches the card.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            if (arrayList == null) {
                return;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (targetUserId == arrayList.get(i).uid) {
                    bindUserInfo(arrayList.get(i));
                    return;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Passes the matching role row to bindBattleStats, which replaces the "-" placeholders and
     * hides the empty state. The role load in syncRenderFirstScreen passes no listener, so this
     * observer is the only route for its result.
     */
    private IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> arrayList) {
            if (arrayList == null) {
                return;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (targetUserId == arrayList.get(i).uid) {
                    bindBattleStats(arrayList.get(i));
                    return;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Drops the call when NoDoubleClickUtils reports a repeated tap, so a fast double tap opens
     * one card. No host flag is put in the bundle, so isSelfHost reads false.
     */
    public static void open(long userId, int type, BaseFragmentActivity activity) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        OtherProfileDialog dialog = new OtherProfileDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        activity.startFragment(dialog, bundle, false, 2, true);
    }

    /**
     * Opens the card in FM room mode (type 2) and stores whether the caller hosts the room under
     * "fmIsSelfHost". syncRenderFirstScreen does not read the "speakIndex" key and starts
     * seatIndex at -1.
     */
    public static void openWithSpeakIndex(long userId, int speakIndex, boolean isHost, BaseFragmentActivity activity) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        OtherProfileDialog dialog = new OtherProfileDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putInt("type", 2);
        bundle.putInt("speakIndex", speakIndex);
        bundle.putBoolean("fmIsSelfHost", isHost);
        dialog.setArguments(bundle);
        activity.startFragment(dialog, bundle, false, 2, true);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The outer layout fills the screen with the dialog shadow colour; the FlashLayout is
        // converted from dp with the density and centred, matching the 310 by 465 root built in
        // buildLayout. At density 3 the panel is 930 by 1395 px.
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        flashLayout = new FlashLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (310 * VitualDom.getDensity()), (int) (465 * VitualDom.getDensity()));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        flashLayout.setLayoutParams(params);

        layout.addView(flashLayout);
        return layout;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        // Arguments are read before buildLayout and the observers because the friend DAO is
        // fetched per targetUserId and every observer filters by it. Missing keys give user 0,
        // type 0 and host false.
        targetUserId = getArguments().getLong("userId", 0L);
        type = getArguments().getInt("type", 0);
        seatIndex = -1;
        isSelfHost = getArguments().getBoolean("fmIsSelfHost", false);

        // buildLayout renders the root first; bindUserInfo, bindBattleStats and refreshButtons
        // below call getRoot without a null check.
        buildLayout();
        DatabaseHelper.getFriendInfoDao(targetUserId).registerObserver(friendObserver);
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver);
        DatabaseHelper.getGameRoleInfoDao().registerObserver(gameRoleObserver);

        // When a cached user exists with extraVersion above 0, binding and the role and hero
        // lookups run at once from it, keyed by uid, platform, partition and open id; otherwise
        // the user is fetched and those lookups run in the callback.
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(targetUserId);
        bindUserInfo(allUserInfoModel);
        if (allUserInfoModel != null && allUserInfoModel.extraVersion > 0) {
            GameRoleInfoModel gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(allUserInfoModel.uid, allUserInfoModel.gamePartition);
            // A null row shows "-" values and the empty state. The load below passes no listener,
            // so this method never binds its result; gameRoleObserver does.
            bindBattleStats(gameRoleInfoModel);
            if (gameRoleInfoModel == null) {
                GameRoleDataRepository.loadGameRoleInfo(allUserInfoModel.uid, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId(), null);
            }
            ArrayList<GameRoleHeroInfoModel> heroInfoModels = GameRoleDataRepository.queryGameRoleHeroListForChat(allUserInfoModel.uid, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId());
            // A null list binds nothing and an empty one shows the empty state; either case
            // triggers the network load, whose result is bound directly. With five heroes
            // returned, only the first three are drawn.
            bindHeroList(heroInfoModels);
            if (heroInfoModels == null || heroInfoModels.size() == 0) {
                GameRoleDataRepository.loadGameRoleHeroListForChat(allUserInfoModel.uid, allUserInfoModel.gamePlatform, allUserInfoModel.gamePartition, allUserInfoModel.getSmobaOpenId(), new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        bindHeroList(((ArrayList<GameRoleHeroInfoModel>) data));
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
            }
        } else {
            // Taken for an uncached user or one with extraVersion 0: the callback repeats the role
            // and hero steps with the fetched model. Errors are ignored, leaving the placeholders
            // in place.
            UserInfoManager.fetchUserInfo(targetUserId, UserInfoManager.FromPage.DEFAULT,
                    new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // bindUserInfo is not called in this callback; the name and avatar
                            // appear only if userInfoObserver sees a row for this uid.
                            AllUserInfoModel userInfoModel = (AllUserInfoModel) data;
                            GameRoleInfoModel gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition);
                            bindBattleStats(gameRoleInfoModel);
                            if (gameRoleInfoModel == null) {
                                GameRoleDataRepository.loadGameRoleInfo(userInfoModel.uid, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(), null);
                            }
                            ArrayList<GameRoleHeroInfoModel> heroInfoModels = GameRoleDataRepository.queryGameRoleHeroListForChat(userInfoModel.uid, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId());
                            bindHeroList(heroInfoModels);
                            if (heroInfoModels == null || heroInfoModels.size() == 0) {
                                GameRoleDataRepository.loadGameRoleHeroListForChat(userInfoModel.uid, userInfoModel.gamePlatform, userInfoModel.gamePartition, userInfoModel.getSmobaOpenId(), new IResultListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        bindHeroList(((ArrayList<GameRoleHeroInfoModel>) data));
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {

                        }
                    });
        }

        // Runs on both branches without waiting for the fetch, using the friend relation cached
        // when the card opens.
        refreshButtons();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
    }

    private void buildLayout() {
        // The bounds make the close image draw the icon 12 dp square, offset 22 from the left of
        // its 50-wide tap area at the panel's right edge.
        deleteIcon = VitualDom.getDrawable(R.drawable.tongyong_shanchu);
        deleteIcon.setBounds(0, 0, (int) (12 * VitualDom.getDensity()), (int) (12 * VitualDom.getDensity()));
        Prop prop = PropFactory.createProp(Color.WHITE, 10f);
        // Root coordinates are in dp, the same 310 by 465 as the FlashLayout. Fixed rows: title 0
        // to 45, stat labels at y 132 with values at y 150 added by the bind methods, hero header
        // at y 194, hero rows from y 218, and buttons at y 410.
        ViewComponent root = ViewComponent.create(0, 0, 310, 465).setProp(prop);

        TextProp titleProp = PropFactory.createTextProp("玩家资料", 19, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER);
        TextComponent titleText = TextComponent.create(0, 0, 310, 45).setProp(titleProp);
        root.addView(titleText);

        ImageProp closeProp = PropFactory.createImageProp(deleteIcon);
        closeProp.drawableOffsetX = 22;
        closeProp.gravity = ImageProp.Gravity.CENTER_LEFT;
        closeProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object viewDataObj) {
                finishSelf();
            }
        };
        // Placed at root.width - 50, so the 50 by 45 tap area is flush with the right edge; a tap
        // closes the fragment.
        ImageComponent closeImage = ImageComponent.create(root.width - 50, 0, 50, 45).setProp(closeProp);
        root.addView(closeImage);

        // The three labels are static. The numbers under them, with ids "battle", "winRate" and
        // "gameupRate", are added later by bindBattleStats and bindUserInfo at roughly matching x
        // positions.
        LayoutSnippet.text(15, 132, 66, 16, "总场次", 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
        LayoutSnippet.text(123, 132, 66, 16, "胜率", 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
        LayoutSnippet.text(235, 132, 66, 16, "开黑胜率", 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);

        LayoutSnippet.text(15, 194, root.width - 30, 20, "常用英雄", 15, ResUtils.sAppTxtColor_7, TextProp.Align.TOP_LEFT, root);

        // Rendering here makes this tree the one getRoot returns to every later method.
        flashLayout.render(root);
    }

    /**
     * Reacts only to invite events for targetUserId and switches the invite button to its sent
     * state.
     */
    public void onEventMainThread(KaiheiInviteMsgSendEvent event) {
        if (event.mUserId != targetUserId) {
            return;
        }
        refreshInviteButton();
    }

    private void refreshInviteButton() {
        // Unlike the bind methods, this one returns early when nothing has been rendered yet.
        ViewComponent root = flashLayout.getRoot();
        if (root == null) {
            return;
        }
        // This looks up the invite button's ids, which refreshButtons gives it. If either is
        // absent, it returns before the toast and leaves the button unchanged.
        ViewComponent button = root.findViewById("invite_gangup_img");
        ViewComponent buttonText = root.findViewById("invite_gangup_txt");
        if (button == null || buttonText == null) {
            return;
        }
        // Clears the shadow and click listener so this card cannot send a second invite, greys the
        // background, and changes the label; the render below shows the change.
        CustomToastView.showToastView("成功发送开黑邀请");
        button.prop.shadow = null;
        button.prop.backgroundColor = 0xFF8C93A6;
        button.prop.onClickListener = null;
        ((TextProp)buttonText.prop).text = "已邀请";
        flashLayout.render(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop so VisibleTimerTask learns when the card is shown and hidden.
        VisibleTimerTask.getInstance().onKaiheiPersonalDialogShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        VisibleTimerTask.getInstance().onKaiheiPersonalDialogHide();
    }

    private void bindUserInfo(AllUserInfoModel allUserInfoModel) {
        // A null model is ignored, so a missing cached user leaves the upper area blank until
        // userInfoObserver supplies one.
        if (allUserInfoModel == null) {
            return;
        }
        ViewComponent root = flashLayout.getRoot();
        // The avatar is created once with id "avatar", a 48 rounded corner and
        // avatarClickListener; later binds replace only its default drawable, url and data.
        ImageComponent imageComponent = (ImageComponent) root.findViewById("avatar");
        if (imageComponent == null) {
            imageComponent = AvatarComponentFactory.createAvatarImage(15, 60, 48, 48, allUserInfoModel, true, root);
            ((NetImageProp) imageComponent.prop).id = "avatar";
            ((NetImageProp) imageComponent.prop).roundCorner = 48;
            ((NetImageProp) imageComponent.prop).onClickListener = avatarClickListener;
        }
        // 设置默认的头像，用于在没有头像时显示
        Drawable defaultDrawable = UserInfoViewWrapper.AVATAR_DEFAULT;
        if (allUserInfoModel != null && TextUtils.isEmpty(allUserInfoModel.headUrl)) {
            defaultDrawable = UserInfoViewWrapper.AVATAR_NONE;
        }
        ((NetImageProp) imageComponent.prop).defaultDrawable = defaultDrawable;

        ((NetImageProp) imageComponent.prop).url = ImageCommonUtil.getImageUrlForAvatar(allUserInfoModel.headUrl);
        ((NetImageProp) imageComponent.prop).data = allUserInfoModel.headUrl;


        // The name is laid out with a 130 dp limit to measure its width, which is converted back
        // to dp; that width sizes the nick component and places the sex icon and medal after it. A
        // layout 240 px wide at density 3 gives titlewidth 80, so the nick spans x 70 to 150.
        TextProp textProp = PropFactory.createTextProp(allUserInfoModel.getShowName(), 16, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_Y);
        float textwidth = 130 * VitualDom.getDensity();
        Layout layout = TextTools.getTextLayout(textProp, textwidth, true);

        float titlewidth = layout.getWidth() / VitualDom.getDensity();

        TextComponent textComponent = (TextComponent) root.findViewById("nick");
        if (textComponent == null) {
            textProp.id = "nick";
            textComponent = TextComponent.create(70, 65, titlewidth, 16).setProp(textProp);
            root.addView(textComponent);
        }
        ((TextProp) textComponent.prop).text = allUserInfoModel.getShowName();
        // Width is reset on every bind, so a new name resizes the component.
        textComponent.width = titlewidth;

        //勋章需要在昵称之后
        float medalMarginLeft = 70 + titlewidth + ResUtils.sCommonSexMedalMarginDp;
        // Only sex values 1 and 2 get an icon; the medal then shifts right by the name-to-icon
        // margin plus the icon width. Any other value keeps the medal directly after the name plus
        // its margin.
        if (allUserInfoModel.sex == 1 || allUserInfoModel.sex == 2) {
            //设置图片
            medalMarginLeft = 70 + titlewidth + ResUtils.sCommonNickSexMarginDp + ResUtils.sSexIconWidthDp + ResUtils.sCommonSexMedalMarginDp;

            // Created once with id "seximg"; its drawable comes from the sex value at creation and
            // later binds move it without changing the drawable.
            ImageComponent component = (ImageComponent) root.findViewById("seximg");
            if (component == null) {
                ImageProp imageProp = PropFactory.createImageProp(ResUtils.getSexDrawable(allUserInfoModel.sex));
                imageProp.id = "seximg";
                component = ImageComponent.create(70 + titlewidth + ResUtils.sCommonNickSexMarginDp, 65, ResUtils.sSexIconWidthDp, ResUtils.sSexIconHeightDp).setProp(imageProp);
                root.addView(component);
            }
            // The x position is reset on every bind, so a renamed user moves the icon. The icon is
            // placed with the margin both on creation and on update.
            component.x = 70 + titlewidth + ResUtils.sCommonNickSexMarginDp;
        }

        boolean hasMedal = false;
        // A medal shows only when mainMedalId is positive and its config has images; the url
        // depends on medal id and sex. An existing "medal" component gets new url, data and x on
        // each bind.
        if (allUserInfoModel.mainMedalId > 0 && ConfigUtil.hasMedalImages(ConfigUtil.getUserMedalConf(allUserInfoModel.mainMedalId))) {
            hasMedal = true;
        }
        if (hasMedal) {
            String medalUrl = CDNConstant.getMedalImgSmallUrl(allUserInfoModel.mainMedalId, allUserInfoModel.sex);
            ImageComponent component = (ImageComponent) root.findViewById("medal");
            if (component == null) {
                component = LayoutSnippet.image(medalMarginLeft, 65, ResUtils.sMedalIconWidthDp, ResUtils.sMedalIconHeightDp, medalUrl, VitualDom.getDrawable(R.drawable.transparent), root);
                ((NetImageProp) component.prop).id = "medal";
            }
            ((NetImageProp) component.prop).url = medalUrl;
            ((NetImageProp) component.prop).data = medalUrl;
            component.x = medalMarginLeft;
        }


        // Created once with plain text from buildUserGameInfoText; its textSpannable is then set
        // from buildUserGameInfo on every bind.
        TextComponent gameDescComponent = (TextComponent) root.findViewById("gameItemDesc");
        if (gameDescComponent == null) {
            gameDescComponent = LayoutSnippet.text(70, 90, root.width - 70, 10, ConfigUtil.buildUserGameInfoText(allUserInfoModel), 12, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER_Y, root);
            gameDescComponent.prop.id = "gameItemDesc";
        }
        ((TextProp)gameDescComponent.prop).textSpannable = ConfigUtil.buildUserGameInfo(allUserInfoModel);

        // The "gameupRate" value sits under the third label. The rate keeps one decimal by scaling
        // to per mille, rounding, then dividing by 10: 7 wins in 9 gives 777.78, rounded to 778,
        // shown as "77.8%". No games shows "-".
        TextComponent battleCount = (TextComponent) root.findViewById("gameupRate");
        String winRate;
        if (allUserInfoModel.gangUpAmount > 0) {
            float rate = (float) allUserInfoModel.gangUpWinAmount / allUserInfoModel.gangUpAmount * 1000;
            winRate = (Math.round(rate) / 10.0f) + "%";
        } else {
            winRate = "-";
        }
        if (battleCount == null) {
            battleCount = LayoutSnippet.text(230, 150, 76, 22, winRate, 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
            battleCount.prop.id = "gameupRate";
        }
        ((TextProp)battleCount.prop).text = winRate;
        ((TextProp)battleCount.prop).typeface = FontUtils.getNumberTypeface(getContext());

        // One render at the end covers every change made above.
        flashLayout.render(root);
    }

    /**
     * Tapping while following opens a confirmation and unfollows only on OK; otherwise, including
     * when there is no friend row, it follows at once.
     */
    private Prop.OnClickListener followClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object data) {
            boolean isFollow = true;
            FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(targetUserId);
            if (model != null) {
                if (model.follow) {
                    isFollow = false;
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(OtherProfileDialog.this.getContext());
                    builder.setUserId(OtherProfileDialog.this.targetUserId);
                    builder.setMessage("确定取消关注？")
                            .setOkButton("确 定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    unfollowUser(targetUserId);
                                }
                            })
                            .setCancelButton("取 消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    followUser(targetUserId);
                }
            } else {
                followUser(targetUserId);
            }

            // The report fires at tap time, so an unfollow is reported even when the confirmation
            // is cancelled.
            if (isFollow) {
                MtaReporter.trackCustomEventWithLastPageName("follow_otherprofile_mini");
            } else {
                MtaReporter.trackCustomEvent("unfollow_otherprofile_mini");
            }
        }
    };

    private void refreshButtons() {
        // Relies on buildLayout having rendered; getRoot is not null-checked here.
        ViewComponent root = flashLayout.getRoot();

        FriendInfoModel friendInfoModel = null;
        // The follow button is never built on the logged-in user's own card; friendInfoModel then
        // stays null, which also keeps the invite hidden.
        if (targetUserId != AccountManager.getInstance().getUserId2()) {
            // The "relation" component is created once at x 245 with followClickListener; each
            // call only swaps its icon and background. The followed states use sAppTxtColor_10 and
            // drop the shadow, and not following uses sAppTxtColor_3.
            ImageComponent followComponent = (ImageComponent) root.findViewById("relation");
            if (followComponent == null) {
                //关注组件
                followComponent = LayoutSnippet.image(245, 63, 50, 24, followIcon, root);
                followComponent.prop.id = "relation";
                ((ImageProp)followComponent.prop).gravity = ImageProp.Gravity.CENTER;
                followComponent.prop.onClickListener = followClickListener;
                followComponent.prop.backgroundCorner = 5;
            }
            friendInfoModel = FriendDataManager.getInstance().getFriendInfo(targetUserId);
            if (friendInfoModel != null) {
                if (friendInfoModel.follow) {
                    if (friendInfoModel.fans) {
                        ((ImageProp)followComponent.prop).drawable = mutualFollowIcon;
                        followComponent.prop.backgroundColor = ResUtils.sAppTxtColor_10;
                    } else {
                        ((ImageProp)followComponent.prop).drawable = followedIcon;
                        followComponent.prop.backgroundColor = ResUtils.sAppTxtColor_10;
                    }
                    followComponent.prop.shadow = null;
                } else {
                    ((ImageProp)followComponent.prop).drawable = followIcon;
                    followComponent.prop.backgroundColor = ResUtils.sAppTxtColor_3;
                }
            } else {
                ((ImageProp)followComponent.prop).drawable = followIcon;
                followComponent.prop.backgroundColor = ResUtils.sAppTxtColor_3;
            }
        }

        // In a game room, a guest viewing their own card gets a leave text, and a host viewing
        // another player found by getPlayerByUidOrNoSeat gets a kick text, each with a VIP room
        // variant. In any other case the text stays empty.
        String leaveHomeText = "";
        if (type == 1 && RoomManager.getInstance().getGameCore() != null) {
            RoomInfo room = RoomManager.getInstance().getGameCore().getRoomInfo();
            if (room != null) {
                if (!room.isSelfHost() && targetUserId == AccountManager.getInstance().getUserId2()) {
                    leaveHomeText = room.isVipRoom() ? "离开座位" : "退出房间";
                } else if (room.isSelfHost() && targetUserId != AccountManager.getInstance().getUserId2() && room.getPlayerByUidOrNoSeat(targetUserId) != null) {
                    leaveHomeText = room.isVipRoom() ? "踢出座位" : "踢出房间";
                }
            }
        }

        boolean showLeave = false;
        // showLeave is set only here, so only a self-hosting FM viewer sees the leave button, and
        // only on someone else's card; with seatIndex at -1 the label is the room kick text.
        if (type == 2 && isSelfHost) { //自己是房主，可以踢人
            if (targetUserId != AccountManager.getInstance().getUserId2()) {
                leaveHomeText = (seatIndex >= 0) ? "强制下麦" : "踢出房间";
                showLeave = true;
            }
        }

        boolean showInvite = false;
        // The invite needs type 0 and a friend row that is both follow and fans.
        if (type == 0) {
            // 双方是好友才能发送开黑邀请
            if (friendInfoModel != null && friendInfoModel.follow && friendInfoModel.fans) {
                showInvite = true;
            }
        }

        // Gift shows only for type 1, so it never overlaps the invite, which shares x 165.
        boolean showGift = type == 1;

        // Places the visit button relative to the other visible one. With leave shown, visit sits
        // at 165 and leave at 15. With invite or gift, visit sits at 15 and they sit at 165.
        // Alone, visit sits at 90.
        int shrinkLeft = 0;
        if (showLeave) {
            shrinkLeft = 165;
        }  else if (showInvite || showGift) {
            shrinkLeft = 15;
        } else {
            shrinkLeft = 90;
        }

        {
            CommonButtonComponent.newBuiler().point(shrinkLeft, 410.0f).style(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.BLUE).text("访问主页").propId("visit_home").onClickListener(
                    new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object viewDataObj) {
                            // Launches the full profile only when the host activity is a
                            // BaseFragmentActivity; the report fires either way.
                            if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                                PersonalFragment.launchByUid(OtherProfileDialog.this.targetUserId, ((BaseFragmentActivity) getActivity()));
                            }
                            MtaReporter.trackCustomEvent("viewotherprofile_otherprofile_mini");
                        }
                    }
            ).into(root);
        }

        {
            CommonButtonComponent.newBuiler().point(165, 410.0f).style(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.BLUE).text("邀请开黑").propId("invite_gangup").onClickListener(
                    new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object viewDataObj) {
                            // Sends a friend invite through BaseFragmentActivity.sTopActivity,
                            // which also shows the loading overlay from onReady. onSkipped hides
                            // it and switches the button to the sent state; onFailed hides it and
                            // toasts the tip.
                            RoomUtils.sendInvite(BaseFragmentActivity.sTopActivity, 5, targetUserId, 0L, Profile.InviteType.kInviteTypeFriend, false, new RoomUtils.JoinRoomCallback() {
                                @Override
                                public void onReady() {
                                    BaseFragmentActivity.sTopActivity.showFullScreenLoading();
                                }

                                @Override
                                public void onSkipped() {
                                    BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                                    refreshInviteButton();
                                }

                                @Override
                                public void onFailed(int errCode, String tip) {
                                    BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                                    CustomToastView.showToastView(tip);
                                }
                            });
                            MtaReporter.trackCustomEvent("invite_otherprofile_mini");
                        }
                    }
            ).visible(showInvite).into(root);
        }

        {
            CommonButtonComponent.newBuiler().point(165, 410.0f).style(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.RED).text("赠送礼物").propId("give_gift").onClickListener(
                    new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object viewDataObj) {
                            // Opens the gift dialog for the target in single mode with follow
                            // source 1000, the same value followUser passes, then closes this
                            // card.
                            GiftDialog dialog = new GiftDialog(mActivity);
                            dialog.setSingleMode(true);
                            dialog.setReceiverUid(targetUserId);
                            dialog.setFollowSource(1000);
                            dialog.show();
                            finishSelf();
                        }
                    }
            ).visible(showGift).into(root);
        }

        {
            // Built on every refresh with the chosen leaveHomeText, even when it is empty;
            // visibility comes only from showLeave.
            CommonButtonComponent.newBuiler().point(15, 410.0f).style(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.RED).text(leaveHomeText).propId("leave_home").onClickListener(
                    new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object viewDataObj) {
                            // In a game room the card closes first, then the action depends on the
                            // VIP flag, the host flag and whether the target is the logged-in
                            // user. A target no longer in the room gives only the notice toast.
                            // Without a game core or room info nothing is posted and the card
                            // stays open.
                            if (type == 1) {
                                String notice = null;
                                if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomInfo() != null) {
                                    RoomInfo roomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();
                                    TeamMember teamMember = roomInfo.getPlayerByUidOrNoSeat(targetUserId);

                                    finishSelf();

                                    if (teamMember == null) {
                                        notice = "用户已退出房间";
                                    } else if (roomInfo.isVipRoom() && roomInfo.isSelfHost() && targetUserId != AccountManager.getInstance().getUserId2()) {
                                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_KICK_SEAT, teamMember));
                                    } else if (roomInfo.isVipRoom() && targetUserId == AccountManager.getInstance().getUserId2()) {
                                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_PLAYER_LEAVE_SEAT));
                                    } else if (!roomInfo.isVipRoom() && roomInfo.isSelfHost() && targetUserId != AccountManager.getInstance().getUserId2()) {
                                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.KICK_PLAYER, teamMember));
                                    } else if (!roomInfo.isVipRoom() && !roomInfo.isSelfHost() && targetUserId == AccountManager.getInstance().getUserId2()) {
                                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.EXIT_ROOM));
                                    }
                                }
                                if (!TextUtils.isEmpty(notice)) {
                                    CustomToastView.showToastView(notice);
                                }
                                // Reported on every type 1 tap, whichever branch ran.
                                MtaReporter.trackCustomEvent("kickout_otherprofile_mini");
                            } else if (type == 2) {
                                finishSelf();

                                // Only the room kick is posted; with seatIndex at 0 or above the
                                // card closes and nothing is posted.
                                if (seatIndex < 0) {
                                    EventBus.getDefault().post(new FmRoomEvent(FmRoomEvent.FmEventType.KICK_OUT_ROOM, targetUserId));
                                }
                            }
                        }
                    }
            ).visible(showLeave).into(root);
        }
        flashLayout.render(root);
    }

    /**
     * Follows with source 1000. Both outcomes refresh the buttons from the friend cache rather
     * than from the response, so a failure leaves the previous icon.
     */
    private void followUser(long userId) {
        FriendProtocolUtil.follow(userId, 1000, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                FollowRequest.ResponseInfo responseInfo = (FollowRequest.ResponseInfo) data;
                refreshButtons();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                refreshButtons();
            }
        });
    }

    private void unfollowUser(long userId) {
        // Works like followUser but passes no source; a failed unfollow leaves the followed icons
        // in place.
        FriendProtocolUtil.unfollow(userId, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                UnFollowRequest.ResponseInfo responseInfo = (UnFollowRequest.ResponseInfo) data;
                refreshButtons();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                refreshButtons();
            }
        });
    }

    private void bindBattleStats(GameRoleInfoModel gameRoleInfoModel) {
        if (gameRoleInfoModel != null) {
            ViewComponent root = flashLayout.getRoot();
            // Total games is wins plus losses, and the rate uses the same per-mille rounding as
            // bindUserInfo: 12 wins and 8 losses give 20 games and 600, shown as "60.0%". Zero
            // games shows "0.0%", not "-".
            int count = gameRoleInfoModel.win_num + gameRoleInfoModel.lose_num;

            String winRate;
            if (count > 0) {
                float rate = (float) gameRoleInfoModel.win_num / count * 1000;
                winRate = (Math.round(rate) / 10.0f) + "%";
            } else {
                winRate = "0.0%";
            }


            // "battle" and "winRate" are created once, in whichever branch runs first, and only
            // updated after that.
            TextComponent battleCount = (TextComponent) root.findViewById("battle");
            if (battleCount == null) {
                battleCount = LayoutSnippet.text(10, 150, 76, 22, count + "", 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                battleCount.prop.id = "battle";
            }
            ((TextProp)battleCount.prop).text = count + "";
            ((TextProp)battleCount.prop).typeface = FontUtils.getNumberTypeface(getContext());

            TextComponent winRateCount = (TextComponent) root.findViewById("winRate");
            if (winRateCount == null) {
                winRateCount = LayoutSnippet.text(106, 150, 100, 22, winRate, 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                winRateCount.prop.id = "winRate";
            }
            ((TextProp)winRateCount.prop).text = winRate;
            ((TextProp)winRateCount.prop).typeface = FontUtils.getNumberTypeface(getContext());
            // A role row hides the empty state even when the hero list is still empty, and the
            // null branch shows it; the last of bindBattleStats and bindHeroList to run decides
            // whether the empty state shows.
            hideEmptyState();
            flashLayout.render(root);
        } else {
            // No render call in this branch; showEmptyState renders the whole root, which carries
            // the "-" updates.
            ViewComponent root = flashLayout.getRoot();

            TextComponent battleCount = (TextComponent) root.findViewById("battle");
            if (battleCount == null) {
                battleCount = LayoutSnippet.text(10, 150, 76, 22, "-", 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                battleCount.prop.id = "battle";
            }
            ((TextProp)battleCount.prop).text = "-";
            ((TextProp)battleCount.prop).typeface = FontUtils.getNumberTypeface(getContext());

            TextComponent winRateCount = (TextComponent) root.findViewById("winRate");
            if (winRateCount == null) {
                winRateCount = LayoutSnippet.text(106, 150, 100, 22, "-", 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                winRateCount.prop.id = "winRate";
            }
            ((TextProp)winRateCount.prop).text = "-";
            ((TextProp)winRateCount.prop).typeface = FontUtils.getNumberTypeface(getContext());

            showEmptyState();
        }
    }

    private void bindHeroList(ArrayList<GameRoleHeroInfoModel> heroInfoModels) {
        // A null list changes nothing, including the empty state.
        if (heroInfoModels != null) {
            ViewComponent root = flashLayout.getRoot();

            // Draws at most three rows, each 48 high with 12 gaps, at y 218, 278 and 338. Rows are
            // added as new children on each call, with no lookup of earlier ones.
            int count = Math.min(heroInfoModels.size(), 3);
            if (count == 0) {
                showEmptyState();
            } else {
                hideEmptyState();
                for (int i = 0; i < count; i++) {
                    ViewComponent component = createHeroItem(heroInfoModels.get(i));
                    float x = 0;
                    float y = 218 + (component.height + 12) * i;
                    float width = 310;
                    float height = 48;
                    component.move(x, y, width, height);
                    root.addView(component);
                }
            }

            flashLayout.render(root);
        }
    }

    /**
     * Creates the image (y 250 to 340) and the text (y 340 to 370) once by id, then makes both
     * visible. They share the area of the hero rows, so bindHeroList hides them whenever it draws
     * rows.
     */
    private void showEmptyState() {
        ViewComponent root = flashLayout.getRoot();
        ImageComponent imageComponent = (ImageComponent) root.findViewById("empty_image");
        if (imageComponent == null) {
            imageComponent = LayoutSnippet.image(0, 250, 310, 90, emptyIcon, ImageProp.Gravity.CENTER, root);
            imageComponent.prop.id = "empty_image";
        }
        imageComponent.prop.visible = true;
        TextComponent textComponent = (TextComponent) root.findViewById("empty_text");
        if (textComponent == null) {
            textComponent = LayoutSnippet.text(0, 340, 310, 30, "该账号暂无常用英雄数据", 16, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER, root);
            textComponent.prop.id = "empty_text";
        }
        textComponent.prop.visible = true;
        flashLayout.render(root);
    }

    private void hideEmptyState() {
        ViewComponent root = flashLayout.getRoot();
        ImageComponent imageComponent = (ImageComponent) root.findViewById("empty_image");
        // The empty-state parts are only hidden, never removed. showEmptyState finds them again
        // and sets visible back to true.
        if (imageComponent != null) {
            imageComponent.prop.visible = false;
        }
        TextComponent textComponent = (TextComponent) root.findViewById("empty_text");
        if (textComponent != null) {
            textComponent.prop.visible = false;
        }
        flashLayout.render(root);
    }

    private ViewComponent createHeroItem(GameRoleHeroInfoModel gameRoleHeroInfo) {
        // Each row is a 310 by 48 container that bindHeroList moves into place; a null hero gives
        // an empty row.
        ViewComponent component = ViewComponent.create(0, 0, 310, 48);
        component.setProp(PropFactory.createProp());
        if (gameRoleHeroInfo != null) {
            // 英雄名 战力 场次 胜率
            int fightNum = gameRoleHeroInfo.fightScore;
            // Games and rate work as in bindBattleStats: 3 wins and 1 loss give 4 games and
            // "75.0%".
            int gameCount = gameRoleHeroInfo.winNum + gameRoleHeroInfo.failNum;
            String rateText = "0.0%";
            if (gameCount > 0) {
                float rate = (float) gameRoleHeroInfo.winNum / gameCount * 1000;
                rateText = (Math.round(rate) / 10.0f) + "%";
            }
            SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(gameRoleHeroInfo.heroId);
            // The image url depends on heroId alone, so it loads even when the config has no
            // entry.
            String smobaHeroUrl = CDNConstant.getSmobaHeroUrl(gameRoleHeroInfo.heroId);
            // A heroId missing from the config gives an empty name.
            String name = heroInfoConf != null ? heroInfoConf.getHeroName() : "";

            LayoutSnippet.image(15, 0, 48, 48, smobaHeroUrl, defaultMobaAvatar, component);

            // 英雄名
            LayoutSnippet.text(70, 6, component.width - 70, 16, name, 15, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, component);
            Logger.e("HeroHonor", "kaihei dialog titleLocationType:"+gameRoleHeroInfo.titleLocationType+" rank:"+gameRoleHeroInfo.titleRank);
            // 荣耀称号
            if (gameRoleHeroInfo.titleLocationType > 0) {
                // The name is measured unwrapped to place the title icon 5 dp past its end: a name
                // 90 px wide at density 3 puts the icon at x 70 + 30 + 5 = 105.
                TextProp prop = PropFactory.createTextProp(name, 15, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
                Layout layout = TextTools.getTextLayout(prop, Integer.MAX_VALUE, false);
                //title 的图
                int contrastId = 0;
                // Types 1 to 4 pick one of four icons; any other positive type leaves contrastId
                // at 0 and draws nothing.
                switch (gameRoleHeroInfo.titleLocationType) {
                    case 1:
                        contrastId = R.drawable.icon_tong;
                        break;
                    case 2:
                        contrastId = R.drawable.icon_yin;
                        break;
                    case 3:
                        contrastId = R.drawable.icon_jin;
                        break;
                    case 4:
                        contrastId = R.drawable.icon_guofu;
                        break;
                    default:
                        break;
                }
                if (contrastId > 0) {
                    Drawable contrastIconPicDrawable = ResUtils.getDrawable(contrastId);
                    float left = 70 + layout.getWidth() / VitualDom.getDensity();
                    float margin = 5;
                    left = left + margin;
                    float width = 25;
                    float height = 24;
                    LayoutSnippet.image(left, 2, width, height, contrastIconPicDrawable, component);
                    float textSize = 8;
                    // The rank number is drawn at size 8, centred over the 25 by 24 icon.
                    LayoutSnippet.text(left, 2, width, height, String.valueOf(gameRoleHeroInfo.titleRank), textSize, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER, component);
                }
            }

            // 战力
            SpannableString spannableString = new SpannableString("战力 " + fightNum);
            // The span covers characters 0 to 2, the two-character label, leaving the number in
            // the row's text colour.
            spannableString.setSpan(highlightSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            LayoutSnippet.text(70, 30, component.width - 70, 14, spannableString, 13, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, component);

            // 场次
            spannableString = new SpannableString("场次 " + gameCount);
            spannableString.setSpan(highlightSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            LayoutSnippet.text(150, 30, component.width - 150, 14, spannableString, 13, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, component);

            // 胜率
            spannableString = new SpannableString("胜率 " + rateText);
            spannableString.setSpan(highlightSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This column's width is component.width - 234, leaving a 6 dp right margin.
            LayoutSnippet.text(228, 30, component.width - 234, 14, spannableString, 13, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, component);
        }

        return component;
    }

    /**
     * viewDataObj is the raw headUrl that bindUserInfo stores as the avatar's data. It yields a
     * preview url and a second url built with the extra 0 argument, passed as a single-image list
     * to the viewer.
     */
    private Prop.OnClickListener avatarClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object viewDataObj) {
            try {
                String avatarUrl = (String) viewDataObj;
                ArrayList<ImageDataBean> imageDataBeans = new ArrayList<>();
                ImageDataBean imageDataBean = new ImageDataBean();
                imageDataBean.setPreviewUrl(ImageCommonUtil.getImageUrlForAvatar(avatarUrl));
                imageDataBean.setUrl(ImageCommonUtil.getImageUrlForAvatar(avatarUrl, 0));
                imageDataBeans.add(imageDataBean);
                int[] locations = new int[2];
                flashLayout.getLocationOnScreen(locations);
                // Start rect for the viewer: the FlashLayout's screen position plus the
                // component's bounds offset, and its dp size times density. A FlashLayout at (60,
                // 400) with bounds.left 45 and a 48 dp avatar at density 3 gives x 105 and width
                // 144.
                float x = locations[0] + viewComponent.bounds.left;//imageComponent location
                float y = locations[1] + viewComponent.bounds.top;
                float width = viewComponent.width * VitualDom.getDensity();
                float height = viewComponent.height * VitualDom.getDensity();
                Logger.i("profile_im", "## x = " + (int) x + " y == " + (int) y + " w == " +  (int) width + " h == " + (int) height);
                ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, 0, 0, imageDataBeans, (int) x, (int) y, (int) width, (int) height, "");
            } catch (Exception e) {
                TraceLogger.e(6, e.toString());
            }finally {
                MtaReporter.trackCustomEvent("viewotherphoto_otherprofile_mini");
            }
        }
    };

    @Override
    public void doWhenVisibleChanged(boolean isForeground) {
        super.doWhenVisibleChanged(isForeground);
        DatabaseHelper.getFriendInfoDao(targetUserId).unregisterObserver(friendObserver);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(gameRoleObserver);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long newUserId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void readArguments(@Nullable Bundle bundle, @Nullable Bundle viewBundle) {

    }
}
