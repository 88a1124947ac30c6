/*
 * Shows one user's profile as a centered card fragment, drawing all content as a tree of virtual
 * view components inside a FlashLayout and re-rendering that tree after each change.
 * initOnActivityCreated builds the static frame, registers database observers and then fills the
 * card from cached user info, falling back to network requests for missing user, role and hero
 * data. Each bind method looks up its components by string id, creates them on first use and
 * afterwards only updates their props, so binds can run repeatedly once the frame exists. The type
 * argument chooses which action buttons appear: invite for type 0, Kaihei room seat or kick
 * actions for type 1, and Fm room kick actions for type 2.
 */
package com.tencent.cymini.social.module.team;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.cymini.social.core.event.kaihei.KaiheiInviteMsgSendEvent;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.friend.FollowRequest;
import com.tencent.cymini.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.cymini.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.NoDoubleClickUtils;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.VisibleTimerTask;
import com.tencent.cymini.social.core.tools.tracelogger.TraceLogger;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.cymini.social.module.gameconf.GameConfManager;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.CommonDialog;
import com.tencent.cymini.social.module.fm.FmRoomActionEvent;
import com.tencent.cymini.social.module.friend.FriendInfoManager;
import com.tencent.cymini.social.module.image.ExtImageViewerActivity;
import com.tencent.cymini.social.module.kaihei.room.KaiheiRoom;
import com.tencent.cymini.social.module.kaihei.room.KaiheiManager;
import com.tencent.cymini.social.module.kaihei.room.KaiheiPlayer;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiMatchUtil;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.self.heroskincombatgains.hero.HeroCombatGainsManager;
import com.tencent.cymini.social.module.team.card.UserCardFactory;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.FontUtils;

import solromex.Profile;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class KaiheiPersonalDialog extends BaseFragment {

    /**
     * Screen mode read from the arguments: 0 allows the invite button, 1 ties the kick button to
     * the current Kaihei room session, and 2 ties it to Fm room actions; any other value shows
     * neither invite nor kick.
     */
    private int type;
    /**
     * uid of the profile shown; compared with the logged-in uid to decide the follow button and
     * kick wording, and used to filter observer updates.
     */
    private long userId;
    /**
     * Seat index for type 2; refreshButtons picks the force-off-mic title when it is 0 or more,
     * and the kick handler posts a room kick only when it is negative.
     */
    private int speakIndex;
    /**
     * Whether the current user hosts the Fm room; only then does type 2 show a kick button, and
     * never on the user's own profile.
     */
    private boolean isSelfHost;
    /**
     * Holds the virtual view tree; its root is created in initViews and every bind method reads it
     * back through getRoot.
     */
    FlashLayout flashLayout;

    /**
     * Assigned in initViews rather than here, where its bounds are set explicitly to 12 dp square
     * in pixels.
     */
    private Drawable closeIcon;
    private Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);
    private Drawable defaultMobaAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);
    private Drawable starIcon = VitualDom.getDrawable(R.drawable.guanxi_tishi_xingxing);

    private Drawable mutualFollowIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_huxiangguanzhu);
    private Drawable followedIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_yiguanzhu);
    private Drawable followIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_guanzhu);
    private Drawable emptyImage = VitualDom.getDrawable(R.drawable.tongyong_queshengtu_duizhanlei);

    /**
     * Colors the two-character label prefix of each stat line in createHeroItem.
     */
    private ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(ResUtils.sAppTxtColor_6);

    /**
     * Opens the dialog for a user with the given type, ignoring the call when NoDoubleClickUtils
     * reports a repeated click so a quick double tap does not stack two dialogs. The same bundle
     * is set as arguments and passed to startFragment; initOnActivityCreated reads userId and type
     * back from getArguments.
     */
    public static void show2(long userId, int type, BaseFragmentActivity activity) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            KaiheiPersonalDialog fragment = new KaiheiPersonalDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("userId", userId);
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            activity.startFragment(fragment, bundle, false, 2, true);
        }
    }

    /**
     * Opens the dialog in type 2 for an Fm room seat, also storing the seat index and whether the
     * current user is host. initOnActivityCreated reads fmIsSelfHost back and sets the speakIndex
     * field to -1.
     */
    public static void showWithSpeakIndex(long userId, int speakIndex, boolean isSelfHost, BaseFragmentActivity activity) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            KaiheiPersonalDialog fragment = new KaiheiPersonalDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("userId", userId);
            bundle.putInt("type", 2);
            bundle.putInt("speakIndex", speakIndex);
            bundle.putBoolean("fmIsSelfHost", isSelfHost);
            fragment.setArguments(bundle);
            activity.startFragment(fragment, bundle, false, 2, true);
        }
    }


    /**
     * Builds a full-screen shadow layer with the FlashLayout centered in it; the box is 310 by 465
     * dp converted to pixels, matching the 310 by 465 root component created in initViews.
     * Example: at density 3 the box is 930 by 1395 pixels.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //view container
        RelativeLayout container2 = new RelativeLayout(getContext());
        container2.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        container2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //flash layout
        flashLayout = new FlashLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (310 * VitualDom.getDensity()), (int) (465 * VitualDom.getDensity()));
        // -1 is the value of RelativeLayout.TRUE, which turns the centering rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        flashLayout.setLayoutParams(layoutParams);

        container2.addView(flashLayout);
        return container2;
    }

    /**
     * Order matters: initViews must run before refreshBaseInfo, because the bind methods call
     * flashLayout.getRoot and use the root without a null check; setupListeners comes after
     * initViews so any observer callback finds the root in place.
     */
    @Override
    protected void initOnActivityCreated(View rootView, Bundle bundle) {
        // Missing arguments default to uid 0 and type 0.
        userId = getArguments().getLong("userId", 0);
        type = getArguments().getInt("type", 0);
        speakIndex = -1;
        isSelfHost = getArguments().getBoolean("fmIsSelfHost", false);

        initViews();
        setupListeners();

        refreshBaseInfo();
    }

    /**
     * Creates the static frame: a white rounded 310 by 465 root with the title, close button,
     * three stat labels and the hero section heading. Coordinates are in dp, and later binds add
     * their components to this same root.
     */
    private void initViews() {
        closeIcon = VitualDom.getDrawable(R.drawable.tongyong_shanchu);
        closeIcon.setBounds(0, 0, (int) (12 * VitualDom.getDensity()), (int) (12 * VitualDom.getDensity()));

        Prop container = PropFactory.createProp(Color.WHITE, 10f);
        ViewComponent containerView = ViewComponent.create(0, 0, 310, 465).setProp(container);

        TextProp title = PropFactory.createTextProp("玩家资料", 19, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER);
        containerView.addView(TextComponent.create(0f, 0f, 310f, 45f).setProp(title));

        ImageProp close = PropFactory.createImageProp(closeIcon);
        close.drawableOffsetX = 22f;
        close.gravity = ImageProp.Gravity.CENTER_LEFT;
        close.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent self, Object param) {
                finishSelf();
            }
        };
        // The close tap area is the rightmost 50 dp of the 45 dp title row; the icon is drawn 22
        // dp from that area's left edge.
        containerView.addView(ImageComponent.create(containerView.width - 50, 0, 50, 45).setProp(close));

        //game info
        LayoutSnippet.text(15, 132, 66, 16, "总场次", 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, containerView);
        LayoutSnippet.text(123, 132, 66, 16, "胜率", 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, containerView);
        LayoutSnippet.text(235, 132, 66, 16, "开黑胜率", 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, containerView);

        // Heading of the hero section; bindHeroList places rows from y 218, and showEmptyState
        // puts its image and text from y 250.
        LayoutSnippet.text(15, 194, containerView.width - 30, 20, "常用英雄", 15, ResUtils.sAppTxtColor_7, TextProp.Align.TOP_LEFT, containerView);

        // First render of the frame; the bind methods read this tree back through getRoot.
        flashLayout.render(containerView);
    }

    /**
     * Each registration here has a matching unregister in destroyOnDetach; the friend DAO is
     * obtained per userId, so the same userId is used in both places.
     */
    private void setupListeners() {
        DatabaseHelper.getFriendInfoDao(userId).registerObserver(friendObserver);
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver);
        DatabaseHelper.getGameRoleInfoDao().registerObserver(gameRoleObserver);
    }

    /**
     * Delivered on the main thread by greenrobot EventBus's onEventMainThread naming convention;
     * events for other uids are ignored.
     */
    public void onEventMainThread(KaiheiInviteMsgSendEvent event) {
        if (event.mUserId == userId) {
            showInvitedState();
        }
    }

    /**
     * Marks the invite button as used: clears its shadow, sets a fixed background color, removes
     * its click listener so a second invite cannot be sent from this card, changes its text, then
     * re-renders. Nothing happens, toast included, unless refreshButtons has already created both
     * button2 and button2Text.
     */
    private void showInvitedState() {
        ViewComponent root = flashLayout.getRoot();
        if (root != null) {
            ViewComponent newChallengeButton = root.findViewById("button2");
            ViewComponent newChallengeText = root.findViewById("button2Text");
            if (newChallengeButton != null && newChallengeText != null) {
                CustomToastView.showToastView("成功发送开黑邀请");

                newChallengeButton.prop.shadow = null;
                newChallengeButton.prop.backgroundColor = 0xFF8C93A6;
                newChallengeButton.prop.onClickListener = null;
                ((TextProp) newChallengeText.prop).text = "已邀请";
                flashLayout.render(root);
            }
        }
    }

    /**
     * Notifies VisibleTimerTask that the card is shown; onStop sends the matching hide call.
     */
    @Override
    public void onResume() {
        super.onResume();
        VisibleTimerTask.getInstance().onKaiheiPersonalDialogShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        VisibleTimerTask.getInstance().onKaiheiPersonalDialogHide();
    }

    @Override
    public void onAccountLogin(long id) {
    }

    @Override
    public void onLogout() {

    }

    /**
     * Fills the card from the user cache, then fetches what is missing. The cached record is bound
     * at once, and bindUserInfo ignores null. If there is no record or its extraVersion is 0 or
     * less, user info is requested and role stats and heroes are loaded in the callback; otherwise
     * they are loaded straight from the cached record. In both paths role stats come from the
     * local DAO and are requested only when the DAO has none, and heroes are requested only when
     * the cache returns null or an empty list.
     */
    private void refreshBaseInfo() {
        final long uid = userId;
        AllUserInfoModel data = UserInfoManager.getCachedUserInfo(uid);
        bindUserInfo(data);
        if (data == null || data.extraVersion <= 0) {
            UserInfoManager.requestUserInfo(uid, UserInfoManager.LoadMode.DEFAULT, new IResultListener<AllUserInfoModel>() {
                @Override
                public void onSuccess(AllUserInfoModel cacheData) {
                    GameRoleInfoModel gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(cacheData.uid, cacheData.gamePartition);
                    // Bound before the null check, so a missing role shows dashes and the empty
                    // state at once; the request passes no listener, so the card only updates if
                    // gameRoleObserver sees a matching DAO change.
                    bindBattleStats(gameRoleInfoModel);

                    if (gameRoleInfoModel == null) {
                        // 拉取当前
                        HeroCombatGainsManager.requestGameRoleInfo(cacheData.uid, cacheData.gamePlatform, cacheData.gamePartition, cacheData.getSmobaOpenId(), null);
                    }
                    ArrayList<GameRoleHeroInfoModel> heroInfoModel = HeroCombatGainsManager.getCachedHeroList(cacheData.uid, cacheData.gamePlatform, cacheData.gamePartition, cacheData.getSmobaOpenId());
                    // bindHeroList runs after bindBattleStats, so when it gets a list it decides
                    // whether the empty state shows; a null list leaves the state that
                    // bindBattleStats set.
                    bindHeroList(heroInfoModel);

                    if (heroInfoModel == null || heroInfoModel.size() == 0) {
                        // 拉取英雄
                        HeroCombatGainsManager.requestHeroList(cacheData.uid, cacheData.gamePlatform, cacheData.gamePartition, cacheData.getSmobaOpenId(),
                                new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
                                    @Override
                                    public void onSuccess(ArrayList<GameRoleHeroInfoModel> cacheData) {
                                        bindHeroList(cacheData);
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
        } else {
            // Same loading sequence as in the callback above, but driven by the cached record
            // directly.
            final GameRoleInfoModel gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(data.uid, data.gamePartition);
            bindBattleStats(gameRoleInfoModel);

            if (gameRoleInfoModel == null) {
                HeroCombatGainsManager.requestGameRoleInfo(data.uid, data.gamePlatform, data.gamePartition, data.getSmobaOpenId(), null);
            }
            ArrayList<GameRoleHeroInfoModel> heroInfoModel = HeroCombatGainsManager.getCachedHeroList(data.uid, data.gamePlatform, data.gamePartition, data.getSmobaOpenId());
            bindHeroList(heroInfoModel);

            if (heroInfoModel == null || heroInfoModel.size() == 0) {
                // 拉取英雄
                HeroCombatGainsManager.requestHeroList(data.uid, data.gamePlatform, data.gamePartition, data.getSmobaOpenId(),
                        new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
                            @Override
                            public void onSuccess(ArrayList<GameRoleHeroInfoModel> cacheData) {
                                bindHeroList(cacheData);
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {

                            }
                        });
            }
        }
        // Runs at once with whatever friend info is cached, before any request above returns;
        // friendObserver re-runs it when the friend record for this uid changes.
        refreshButtons();
    }


    /**
     * Re-runs refreshButtons for the first changed friend record whose uid matches, then returns;
     * deletions are ignored.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> data) {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (userId == data.get(i).uid) {
                        refreshButtons();
                        return;
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Rebinds user info from the first record in a change batch whose uid matches; other uids are
     * skipped.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> data) {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (userId == data.get(i).uid) {
                        bindUserInfo(data.get(i));
                        return;
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Rebinds battle stats from the first record with this uid in a change batch.
     */
    private IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> data) {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (userId == data.get(i).uid) {
                        bindBattleStats(data.get(i));
                        return;
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Creates or updates the avatar, nickname, sex icon, medal, game description and Kaihei win
     * rate; a null record changes nothing. Components are found by id, so repeated binds reuse
     * them, and one render at the end pushes all changes.
     */
    private void bindUserInfo(AllUserInfoModel data) {
        if (data != null) {
            ViewComponent root = flashLayout.getRoot();
            //bind avatar
            ImageComponent avatarImageView = (ImageComponent) root.findViewById("avatar");
            if (null == avatarImageView) {
                // Created at 15,60 as a 48 dp square; the prop's data is set further down to the
                // raw headUrl, and the url to the avatar-sized image URL built from it.
                avatarImageView = UserCardFactory.createAvatar(15, 60, 48, 48, data, true, root);
                avatarImageView.prop.id = "avatar";
                ((NetImageProp) avatarImageView.prop).roundCorner = 48f;
                ((NetImageProp) avatarImageView.prop).onClickListener = avatarClickListener;
            }
            // AVATAR_NONE is used when the record has no headUrl, AVATAR_DEFAULT otherwise.
            Drawable drawable = UserInfoViewWrapper.AVATAR_DEFAULT;
            if (data != null && TextUtils.isEmpty(data.headUrl)) {
                drawable = UserInfoViewWrapper.AVATAR_NONE;
            }
            ((NetImageProp) avatarImageView.prop).defaultDrawable = drawable;
            ((NetImageProp) avatarImageView.prop).url = ImageCommonUtil.getImageUrlForAvatar(data.headUrl);
            ((NetImageProp) avatarImageView.prop).data = data.headUrl;

            //bind nick
            TextProp nickProp = PropFactory.createTextProp(data.getShowName(), 16, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_Y);
            // Measures the nickname within a 130 dp limit given in pixels, then divides by density
            // to get its width back in dp. Example: at density 2 a name laid out 160 px wide gives
            // 80 dp, so with no sex icon the medal goes at 70 + 80 + sCommonSexMedalMarginDp.
            float nickWidth = TextTools.getTextLayout(nickProp, 130f * VitualDom.getDensity(), true).getWidth() / VitualDom.getDensity();
            float showSexX = 70 + nickWidth + ResUtils.sCommonSexMedalMarginDp;
            TextComponent nickComponent = (TextComponent) root.findViewById("nick");
            if (null == nickComponent) {
                nickProp.id = "nick";
                nickComponent = TextComponent.create(70, 65, nickWidth, 16).setProp(nickProp);
                root.addView(nickComponent);
            }
            ((TextProp) nickComponent.prop).text = data.getShowName();
            nickComponent.width = nickWidth;

            //bind sex
            if (data.sex == 1 || data.sex == 2) {
                showSexX = 70 + nickWidth + ResUtils.sCommonNickSexMarginDp + ResUtils.sSexIconWidthDp;
                showSexX += ResUtils.sCommonSexMedalMarginDp;// 勋章显示位置
                ImageComponent sexImageView = (ImageComponent) root.findViewById("seximg");
                if (null == sexImageView) {
                    ImageProp sexProp = PropFactory.createImageProp(ResUtils.getSexDrawable(data.sex));
                    sexProp.id = "seximg";
                    sexImageView = ImageComponent.create(70 + nickWidth + ResUtils.sCommonNickSexMarginDp, 65, ResUtils.sSexIconWidthDp, ResUtils.sSexIconHeightDp).setProp(sexProp);
                    root.addView(sexImageView);
                }
                // Once created, the icon's x is reset to the same position used at creation,
                // including the nick–sex margin.
                sexImageView.x = 70 + nickWidth + ResUtils.sCommonNickSexMarginDp;
            }

            // bind medal
            boolean canShowMedal = false;
            // The medal is shown only for a positive mainMedalId whose config GameConfManager
            // reports as available.
            if (data.mainMedalId > 0) {
                canShowMedal = GameConfManager.isMedalAvailable(GameConfManager.getMedalConf(data.mainMedalId));
            }

            if (canShowMedal) {
                // show medal
                String medalImgSmallUrl = CDNConstant.getMedalImgSmallUrl(data.mainMedalId, data.sex);
                ImageComponent medalImageView = (ImageComponent) root.findViewById("medal");
                if (null == medalImageView) {
                    medalImageView = LayoutSnippet.image(showSexX, 65, ResUtils.sMedalIconWidthDp, ResUtils.sMedalIconHeightDp,
                            medalImgSmallUrl, VitualDom.getDrawable(R.drawable.transparent), root);
                    medalImageView.prop.id = "medal";
                }
                ((NetImageProp) medalImageView.prop).url = medalImgSmallUrl;
                ((NetImageProp) medalImageView.prop).data = medalImgSmallUrl;
                // Reset on every bind, because the nickname width, and so the medal position, can
                // change.
                medalImageView.x = showSexX;
            }

            //bind game info
            TextComponent gameItemDescComp = (TextComponent) root.findViewById("gameItemDesc");
            if (gameItemDescComp == null) {
                // The text given at creation is replaced on every bind by the textSpannable
                // assignment below.
                gameItemDescComp = LayoutSnippet.text(70, 90, root.width - 70, 10, GameConfManager.getGameItemDesc(data), 12, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER_Y, root);
                gameItemDescComp.prop.id = "gameItemDesc";
            }
            ((TextProp) gameItemDescComp.prop).textSpannable = GameConfManager.getGameItemDesc(data);

            // 开黑胜率
            String gameupRate;
            if (data.gangUpAmount > 0) {
                // Kaihei win rate to one decimal: wins over games times 1000, rounded, then
                // divided by 10 as a float. Example: 7 wins of 9 gives 777.8, rounded to 778, then
                // 77.8 and "77.8%"; 1 of 2 gives "50.0%". Zero games show "-".
                gameupRate = (float) Math.round((float) data.gangUpWinAmount / data.gangUpAmount * 1000) / 10 + "%";
            } else {
                gameupRate = "-";
            }
            TextComponent gameupRateComp = (TextComponent) root.findViewById("gameupRate");
            if (gameupRateComp == null) {
                gameupRateComp = LayoutSnippet.text(230, 150, 76, 22, gameupRate, 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                gameupRateComp.prop.id = "gameupRate";
            }
            ((TextProp) gameupRateComp.prop).text = gameupRate;
            ((TextProp) gameupRateComp.prop).typeface = FontUtils.getNumberTypeface(getContext());


            flashLayout.render(root);
        }

    }

    /**
     * Rebuilds the follow button and the bottom row of up to three buttons from current friend
     * info, the room session and the type. Each component is created once, then moved or shown and
     * hidden on later calls, and the tree is rendered at the end.
     */
    private void refreshButtons() {
        ViewComponent root = flashLayout.getRoot();
        FriendInfoModel friendInfoModel = null;
        //add follow button
        if (userId != AccountManager.getInstance().getUid()) {
            ImageComponent followButton = (ImageComponent) root.findViewById("relation");
            if (followButton == null) {
                followButton = LayoutSnippet.image(245, 63, 50, 24, followIcon, root);
                followButton.prop.id = "relation";
                ((ImageProp) followButton.prop).gravity = ImageProp.Gravity.CENTER;
                followButton.prop.onClickListener = followClickListener;
                followButton.prop.backgroundCorner = 5f;
            }

            friendInfoModel = FriendInfoManager.getInstance().getFriendInfo(userId);
            // The follow state picks the icon: mutual follow, followed only, or not followed, and
            // a missing record counts as not followed. Followed states clear the shadow.
            if (friendInfoModel != null) {
                if (friendInfoModel.follow) {
                    if (friendInfoModel.fans) {
                        ((ImageProp) followButton.prop).drawable = mutualFollowIcon;
                        followButton.prop.backgroundColor = ResUtils.sAppTxtColor_10;
                    } else {
                        ((ImageProp) followButton.prop).drawable = followedIcon;
                        followButton.prop.backgroundColor = ResUtils.sAppTxtColor_10;
                    }
                    followButton.prop.shadow = null;
                } else {
                    ((ImageProp) followButton.prop).drawable = followIcon;
                    followButton.prop.backgroundColor = 0xFFFC435D;
                }
            } else {
                ((ImageProp) followButton.prop).drawable = followIcon;
                followButton.prop.backgroundColor = 0xFFFC435D;
            }
        }


        String kickTitle = "";
        boolean showKick = false;

        // Type 1 kick rules: a non-host viewing their own card gets a leave option, and a host
        // viewing another player still in the room gets a kick option; titles differ between
        // Manito mode (seat) and normal mode (room). Without a current session or room no kick
        // button shows.
        if (type == 1 && KaiheiManager.getInstance().getCurrentSession() != null) {
            KaiheiRoom kaiheiRoom = KaiheiManager.getInstance().getCurrentSession().getRoom();
            if (kaiheiRoom != null) {
                if (!kaiheiRoom.isHost() && userId == AccountManager.getInstance().getUid()) {
                    showKick = true;
                    if (kaiheiRoom.isManitoMode()) {
                        kickTitle = "离开座位";
                    } else {
                        kickTitle = "退出房间";
                    }
                } else if (kaiheiRoom.isHost() && userId != AccountManager.getInstance().getUid() && kaiheiRoom.getPlayer(userId) != null) {
                    showKick = true;
                    if (kaiheiRoom.isManitoMode()) {
                        kickTitle = "踢出座位";
                    } else {
                        kickTitle = "踢出房间";
                    }
                }
            }
        }
        // Type 2 shows the kick button only to the host viewing someone else; the title is
        // force-off-mic when speakIndex is 0 or more and kick-from-room otherwise.
        if (type == 2) {
            if (isSelfHost && userId != AccountManager.getInstance().getUid()) {
                showKick = true;
                if (speakIndex >= 0) {
                    kickTitle = "强制下麦";
                } else {
                    kickTitle = "踢出房间";
                }
            } else {
                showKick = false;
            }
        }

        // Invite is offered only in type 0 and only for a mutual follow; showKick needs type 1 or
        // 2, so the two are never both true.
        boolean showFollow = false;
        if (null != friendInfoModel) {
            showFollow = friendInfoModel.follow && friendInfoModel.fans;
        }

        boolean showInvite = false;
        if (type == 0 && showFollow) {
            showInvite = true;
        }

        // Slot positions in the 310 dp card with 130 dp buttons: 90 centers the home button alone
        // ((310 - 130) / 2), 165 puts it on the right when the kick button takes the left slot at
        // 15, and 15 puts it on the left when the invite button takes the right slot at 165.
        int leftX = 90;
        if (showKick) {
            leftX = 165;
        }
        if (showInvite) {
            leftX = 15;
        }

        ViewComponent button1 = root.findViewById("button1");    //链接主页
        if (button1 == null) {
            button1 = LayoutSnippet.rect(leftX, 410, 130, 40, ResUtils.sAppTxtColor_5, 5, root);
            button1.prop.id = "button1";
            button1.prop.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent self, Object param) {
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        PersonalFragment.launch(userId, (BaseFragmentActivity) getActivity());
                    }
                    MtaReporter.trackCustomEvent("viewotherprofile_otherprofile_mini");
                }
            };
        }
        // Moved on every call, since leftX changes with the friend relation and room state.
        button1.move(leftX, button1.y, button1.width, button1.height);

        TextComponent button1Text = (TextComponent) root.findViewById("button1Text");
        if (button1Text == null) {
            button1Text = LayoutSnippet.text(leftX, 410, 130, 40, "访问主页", 18, Color.WHITE, TextProp.Align.CENTER, root);
            button1Text.prop.id = "button1Text";
        }
        button1Text.move(leftX, button1Text.y, button1Text.width, button1Text.height);

        // 邀请开黑按钮
        ViewComponent newChallengeButton = root.findViewById("button2");
        if (newChallengeButton == null) {
            newChallengeButton = LayoutSnippet.rect(165, 410, 130, 40, ResUtils.sAppTxtColor_5, 5, root);
            newChallengeButton.prop.id = "button2";
            newChallengeButton.prop.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent self, Object param) {
                    // getContext is cast to BaseFragmentActivity for the loading overlay; the
                    // invite result either marks the button as used through showInvitedState or
                    // shows the error message as a toast, and the overlay is hidden in both cases.
                    final BaseFragmentActivity activity = (BaseFragmentActivity) getContext();
                    KaiheiMatchUtil.invite(activity, 5,
                            userId, 0,
                            Profile.InviteType.kInviteTypeFriend,
                            false,
                            new KaiheiMatchUtil.MatchListener() {
                                @Override
                                public void onStart() {
                                    activity.showFullScreenLoading();
                                }

                                @Override
                                public void onSuccess() {
                                    activity.hideFullScreenLoading();
                                    showInvitedState();
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    activity.hideFullScreenLoading();
                                    CustomToastView.showToastView(errMsg);

                                }
                            });
                    MtaReporter.trackCustomEvent("invite_otherprofile_mini");
                }
            };
        }
        // Visibility follows showInvite on each refresh, so the button appears or disappears as
        // the mutual-follow state changes.
        newChallengeButton.prop.visible = showInvite;

        TextComponent newChallengeButtonText = (TextComponent) root.findViewById("button2Text");
        if (newChallengeButtonText == null) {
            newChallengeButtonText = LayoutSnippet.text(165, 410, 130, 40, "邀请开黑", 18, Color.WHITE, TextProp.Align.CENTER, root);
            newChallengeButtonText.prop.id = "button2Text";
        }
        newChallengeButtonText.prop.visible = showInvite;

        ViewComponent button3 = root.findViewById("button3");     //踢人
        if (button3 == null) {
            button3 = LayoutSnippet.rect(15, 410, 130, 40, ResUtils.sAppTxtColor_3, 5, root);
            button3.prop.id = "button3";
            // Kick handler. For type 1 it closes the dialog and posts one GameRoomMenuActionEvent
            // chosen by Manito mode, host status and whether the card is the user's own; if the
            // player has already left the room it shows a toast instead. For type 2 it closes the
            // dialog and posts a room kick only when speakIndex is negative.
            button3.prop.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent self, Object param) {
                    if (type == 1) {
                        String toast = null;
                        if (KaiheiManager.getInstance().getCurrentSession() != null && KaiheiManager.getInstance().getCurrentSession().getRoom() != null) {
                            KaiheiRoom kaiheiRoom = KaiheiManager.getInstance().getCurrentSession().getRoom();
                            KaiheiPlayer kaiheiPlayer = kaiheiRoom.getPlayer(userId);
                            // The dialog is finished before the event is posted or the toast
                            // shown, so the action runs after this card has closed.
                            finishSelf();
                            if (kaiheiPlayer == null) {
                                toast = "用户已退出房间";
                            } else {
                                if (kaiheiRoom.isManitoMode() && kaiheiRoom.isHost() && userId != AccountManager.getInstance().getUid()) {
                                    //kick
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_KICK_SEAT, kaiheiPlayer));
                                } else if (kaiheiRoom.isManitoMode() && userId == AccountManager.getInstance().getUid()) {
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_PLAYER_LEAVE_SEAT));
                                } else if (!kaiheiRoom.isManitoMode() && kaiheiRoom.isHost() && userId != AccountManager.getInstance().getUid()) {
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.KICK_PLAYER, kaiheiPlayer));
                                } else if (!kaiheiRoom.isManitoMode() && !kaiheiRoom.isHost() && userId == AccountManager.getInstance().getUid()) {
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.EXIT_ROOM));
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(toast)) {
                            CustomToastView.showToastView(toast);
                        }
                        MtaReporter.trackCustomEvent("kickout_otherprofile_mini");
                    } else if (type == 2) {
                        finishSelf();
                        if (speakIndex < 0) {
                            EventBus.getDefault().post(new FmRoomActionEvent(FmRoomActionEvent.ActionType.KICK_OUT_ROOM, userId));
                        }
                    }
                }
            };
        }
        button3.prop.visible = showKick;

        TextComponent button3Text = (TextComponent) root.findViewById("button3Text");
        if (button3Text == null) {
            button3Text = LayoutSnippet.text(15, 410, 130, 40, kickTitle, 18, Color.WHITE, TextProp.Align.CENTER, root);
            button3Text.prop.id = "button3Text";
        }
        button3Text.prop.visible = showKick;

        flashLayout.render(root);

    }

    /**
     * Sends a follow request; success and error both call refreshButtons, so the button shows
     * whatever FriendInfoManager holds after the attempt.
     */
    private void follow(long userId) {
        FriendProtocolUtil.follow(userId, new IResultListener<FollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                refreshButtons();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                refreshButtons();
            }
        });
    }

    /**
     * Mirror of follow: either outcome redraws the buttons from the cached relation.
     */
    private void unfollow(long userId) {
        FriendProtocolUtil.unfollow(userId, new IResultListener<UnFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(UnFollowRequest.ResponseInfo responseInfo) {
                refreshButtons();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                refreshButtons();
            }
        });
    }


    /**
     * Tapping the follow button: if the cached record says the user is already followed, a
     * confirmation dialog runs unfollow only on the positive button; otherwise follow is sent at
     * once. The tracking event is chosen at tap time, so an unfollow is counted even if the dialog
     * is cancelled.
     */
    private Prop.OnClickListener followClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent self, Object param) {
            boolean doFollow = true;
            FriendInfoModel friendInfoModel = FriendInfoManager.getInstance().getFriendInfo(userId);
            if (friendInfoModel != null) {
                if (friendInfoModel.follow) {   // unfollow
                    doFollow = false;
                    CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                    builder.setTargetUid(userId);

                    builder.setMessage("确定取消关注？")
                            .setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    unfollow(userId);
                                }
                            })
                            .setNegativeButton("取 消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {        //follow
                    follow(userId);
                }
            } else { // follow
                follow(userId);
            }
            if (doFollow) {
                MtaReporter.trackCustomEventWithLastPageName("follow_otherprofile_mini");
            } else {
                MtaReporter.trackCustomEvent("unfollow_otherprofile_mini");
            }
        }
    };

    /**
     * Opens the avatar in the image viewer from the avatar's on-screen rectangle: the layout's
     * screen position plus the component's bounds gives x and y, and the dp size times density
     * gives width and height. Example: layout at (100, 400) and bounds left 45, top 180 give x
     * 145, y 580. Any exception, such as a param that is not a String, is logged, and the tracking
     * event is still sent in finally.
     */
    private Prop.OnClickListener avatarClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent self, Object param) {
            try {
                String data = (String) param;
                //点击查看头像大图
                ArrayList<ImageDataBean> data1 = new ArrayList<>();
                ImageDataBean bean = new ImageDataBean();
                bean.setPreviewUrl(ImageCommonUtil.getImageUrlForAvatar(data));
                bean.setUrl(ImageCommonUtil.getImageUrlForAvatar(data, 0));
                data1.add(bean);

                int[] locations = new int[2];
                flashLayout.getLocationOnScreen(locations);

                float x = locations[0] + self.bounds.left;
                float y = locations[1] + self.bounds.top;
                float width = self.width * VitualDom.getDensity();
                float height = self.height * VitualDom.getDensity();
                Logger.i("demo_im", "## x = " + (int) x + " y == " + (int) y + " w == " + (int) width + " h == " + (int) height);
                ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, 0, 0, data1, (int) x, (int) y, (int) width, (int) height, "");
            } catch (Exception ee) {
                TraceLogger.e(6, ee.toString());
            } finally {
                MtaReporter.trackCustomEvent("viewotherphoto_otherprofile_mini");
            }
        }
    };

    /**
     * Shows total games and win rate from role data, or "-" in both when there is none. With data
     * it hides the empty state and without data it shows it; bindHeroList also toggles that state,
     * so whichever of the two runs last decides.
     */
    private void bindBattleStats(GameRoleInfoModel gameRoleInfoModel) {
        if (gameRoleInfoModel != null) {
            ViewComponent root = flashLayout.getRoot();

            // Total games is wins plus losses; the win rate uses the same one-decimal rounding as
            // the Kaihei rate, e.g. 120 wins of 200 gives 600 and then "60.0%", while zero games
            // gives "0.0%" rather than "-".
            int battleCount = gameRoleInfoModel.win_num + gameRoleInfoModel.lose_num;

            String winRate = "0.0%";
            if (battleCount > 0) {
                winRate = (float) Math.round((float) gameRoleInfoModel.win_num / battleCount * 1000) / 10 + "%";
            }

            TextComponent battleComp = (TextComponent) root.findViewById("battle");
            if (battleComp == null) {
                battleComp = LayoutSnippet.text(10, 150, 76, 22, "" + battleCount, 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                battleComp.prop.id = "battle";
            }
            ((TextProp) battleComp.prop).text = "" + battleCount;
            ((TextProp) battleComp.prop).typeface = FontUtils.getNumberTypeface(getContext());

            TextComponent winRateComp = (TextComponent) root.findViewById("winRate");
            if (winRateComp == null) {
                winRateComp = LayoutSnippet.text(106, 150, 100, 22, winRate, 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                winRateComp.prop.id = "winRate";
            }
            ((TextProp) winRateComp.prop).text = winRate;
            ((TextProp) winRateComp.prop).typeface = FontUtils.getNumberTypeface(getContext());

            hideEmptyState();

            flashLayout.render(root);
        } else {
            ViewComponent root = flashLayout.getRoot();

            String winRate = "-";

            TextComponent battleComp = (TextComponent) root.findViewById("battle");
            if (battleComp == null) {
                battleComp = LayoutSnippet.text(10, 150, 76, 22, winRate, 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                battleComp.prop.id = "battle";
            }
            ((TextProp) battleComp.prop).text = winRate;
            ((TextProp) battleComp.prop).typeface = FontUtils.getNumberTypeface(getContext());

            TextComponent winRateComp = (TextComponent) root.findViewById("winRate");
            if (winRateComp == null) {
                winRateComp = LayoutSnippet.text(106, 150, 100, 22, winRate, 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                winRateComp.prop.id = "winRate";
            }
            ((TextProp) winRateComp.prop).text = winRate;
            ((TextProp) winRateComp.prop).typeface = FontUtils.getNumberTypeface(getContext());

            showEmptyState();
        }
    }

    /**
     * Null lists are ignored entirely. Up to the first three heroes are shown; each row is 48 dp
     * high with 12 dp gaps, so rows start at y 218, 278 and 338. An empty list shows the empty
     * state.
     */
    private void bindHeroList(ArrayList<GameRoleHeroInfoModel> heroInfoModelArrayList) {
        if (heroInfoModelArrayList != null) {
            ViewComponent root = flashLayout.getRoot();
            int fixedSize = Math.min(heroInfoModelArrayList.size(), 3);
            if (fixedSize == 0) {
                showEmptyState();
            } else {
                hideEmptyState();
                for (int i = 0; i < fixedSize; i++) {
                    GameRoleHeroInfoModel gameRoleHeroInfoModel = heroInfoModelArrayList.get(i);
                    ViewComponent view = createHeroItem(gameRoleHeroInfoModel);
                    view.move(0, 218 + i * (view.height + 12), 310, 48);
                    root.addView(view);
                }
            }
            flashLayout.render(root);
        }
    }

    /**
     * Empty-state views are created once. Later calls reuse them and set visible back to true
     * after hideEmptyState.
     */
    private void showEmptyState() {
        ViewComponent root = flashLayout.getRoot();

        ImageComponent image = (ImageComponent) root.findViewById("empty_image");
        if (image == null) {
            // The image sits at y 250 and the text below it at y 340, both inside the hero section
            // under the heading at y 194.
            image = LayoutSnippet.image(0, 250, 310, 90, emptyImage, ImageProp.Gravity.CENTER, root);
            image.prop.id = "empty_image";
        }
        image.prop.visible = true;

        TextComponent text = (TextComponent) root.findViewById("empty_text");
        if (text == null) {
            text = LayoutSnippet.text(0, 340, 310, 30, "该账号暂无常用英雄数据", 16, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER, root);
            text.prop.id = "empty_text";
        }
        text.prop.visible = true;

        flashLayout.render(root);
    }

    /**
     * Only flips the visibility of views that already exist; if showEmptyState has never run there
     * is nothing to hide, but the tree is still rendered.
     */
    private void hideEmptyState() {
        ViewComponent root = flashLayout.getRoot();

        ImageComponent image = (ImageComponent) root.findViewById("empty_image");
        if (image != null) {
            image.prop.visible = false;
        }

        TextComponent text = (TextComponent) root.findViewById("empty_text");
        if (text != null) {
            text.prop.visible = false;
        }

        flashLayout.render(root);
    }

    /**
     * Builds one 310 by 48 dp hero row: avatar at x 15, name at x 70, an optional title badge
     * after the name, and three stat lines at y 30. A null hero gives an empty row container.
     */
    private ViewComponent createHeroItem(GameRoleHeroInfoModel heroInfo) {
        ViewComponent container = ViewComponent.create(0, 0, 310, 48);
        Prop heroItemProp = PropFactory.createProp();
        container.setProp(heroItemProp);

        if (heroInfo != null) {
            int fightScore = heroInfo.fightScore;
            // Same one-decimal win rate as the card stats; e.g. 3 wins and 1 loss give 0.75 × 1000
            // = 750, so "75.0%".
            int battleCount = heroInfo.winNum + heroInfo.failNum;
            String winRate = "0.0%";
            if (battleCount > 0) {
                winRate = (float) Math.round((float) heroInfo.winNum / battleCount * 1000) / 10 + "%";
            }

            SmobaConf.SmobaHeroInfoConf heroInfoConf = GameConfManager.getHeroInfoConf(heroInfo.heroId);
            String smobaHeroUrl = CDNConstant.getSmobaHeroUrl(heroInfo.heroId);
            // A heroId without a config entry gets an empty name.
            String heroName = heroInfoConf != null ? heroInfoConf.getHeroName() : "";

            LayoutSnippet.image(15, 0, 48, 48, smobaHeroUrl, defaultMobaAvatar, container);
            LayoutSnippet.text(70, 6, container.width - 70, 16, heroName, 15, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, container);

            Logger.e("HeroHonor", "kaihei dialog titleLocationType:" + heroInfo.titleLocationType + " rank:" + heroInfo.titleRank);
            if (heroInfo.titleLocationType > 0) {
                float heroNameWidthDp = TextTools.getTextLayout(PropFactory.createTextProp(heroName, 15, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT),
                        Integer.MAX_VALUE, false).getWidth() / VitualDom.getDensity();
                int resId = 0;
                switch (heroInfo.titleLocationType) { // 走位类型（1黄铜、2白银、3黄金、4国服）
                    case 1:
                        resId = R.drawable.icon_tong;
                        break;
                    case 2:
                        resId = R.drawable.icon_yin;
                        break;
                    case 3:
                        resId = R.drawable.icon_jin;
                        break;
                    case 4:
                        resId = R.drawable.icon_guofu;
                        break;
                }
                // Values outside 1 to 4 leave resId at 0, so no badge is drawn for them.
                if (resId > 0) {
                    LayoutSnippet.image(70 + heroNameWidthDp + 5, 2, 25, 24, ResUtils.getDrawable(resId), container);
                    // The rank number is drawn centered over the badge image in the same 25 by 24
                    // box.
                    LayoutSnippet.text(70 + heroNameWidthDp + 5, 2, 25, 24, String.valueOf(heroInfo.titleRank), 8, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER, container);
                }
            }

            SpannableString zhandouliString = new SpannableString("战力 " + fightScore);
            // The span covers indices 0 to 2, the two-character label, so the space and the number
            // keep the default text color.
            zhandouliString.setSpan(labelColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            LayoutSnippet.text(70, 30, container.width - 70, 14, zhandouliString, 13, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, container);
            SpannableString changciString = new SpannableString("场次 " + battleCount);
            changciString.setSpan(labelColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            LayoutSnippet.text(150, 30, container.width - 150, 14, changciString, 13, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, container);
            SpannableString shenglvString = new SpannableString("胜率 " + winRate);
            shenglvString.setSpan(labelColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            LayoutSnippet.text(228, 30, container.width - 234, 14, shenglvString, 13, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, container);
        }

        return container;
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle bundle) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    /**
     * Undoes the three registrations from setupListeners, looking up the friend DAO with the same
     * userId that was used when registering.
     */
    @Override
    protected void destroyOnDetach() {
        DatabaseHelper.getFriendInfoDao(userId).unregisterObserver(friendObserver);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(gameRoleObserver);
    }
}
