/*
 * Shows a centred profile card for one user inside a full-screen shaded fragment, drawn as a tree
 * of ViewComponents that a FlashLayout renders. initOnActivityCreated builds the static frame,
 * registers three database observers, then fills in avatar, stats and top heroes from local data,
 * asking the server only where local data is missing. Observers, request callbacks and button
 * clicks later call the same update methods again. Each update method looks up its components by
 * string id, creates them only on first use, then changes their props and re-renders the root, so
 * all of them depend on buildLayout having run first. The observers are removed again in
 * destroyOnDetach.
 */
package com.tencent.solromex.social.module.team;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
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
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.fm.FmActionEvent;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.team.view.AvatarComponentBuilder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;

import solromex.Profile;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import static com.melbelor.utils.tools.LayoutSnippet.image;
import static com.melbelor.utils.tools.LayoutSnippet.rect;
import static com.melbelor.utils.tools.LayoutSnippet.text;

public class KaiheiPersonalDialog extends BaseFragment {

   /**
    * Host view for the component tree; buildLayout renders the root into it, and every later
    * method reads that root back through getRoot, so it must be set before any update runs.
    */
   FlashLayout flashLayout;

   /**
    * Uid of the profile being shown, read from the arguments; observers, the follow buttons and
    * the room actions all compare against it.
    */
   private long  userId;
   /**
    * Selects the button set in refreshButtons: 0 allows the invite button, 1 reads room host state
    * from RoomManager, 2 uses the fm host flag and speakIndex.
    */
   private int   type;
   /**
    * Only compared against zero in refreshButtons and the button3 click handler;
    * initOnActivityCreated sets it to -1.
    */
   private int   speakIndex;
   /**
    * Whether the viewer hosts the fm room, read from the "fmIsSelfHost" argument; with type 2 it
    * decides whether button3 is shown.
    */
   private boolean fmSelfHost;
   private Drawable closeIcon;
   /**
    * Drawables are fetched once when the fragment object is built and shared by all components
    * that need them; defaultMobaAvatar is the placeholder for hero images in createHeroItem.
    */
   private Drawable defaultAvatar     = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);
   private Drawable defaultMobaAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);

   private Drawable              starIcon         = VitualDom.getDrawable(R.drawable.guanxi_tishi_xingxing);
   private Drawable              mutualFollowIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_huxiangguanzhu);
   private Drawable              followedIcon     = VitualDom.getDrawable(R.drawable.tongyong_icon_yiguanzhu);
   private Drawable              followIcon       = VitualDom.getDrawable(R.drawable.tongyong_icon_guanzhu);
   private Drawable              emptyHeroIcon    = VitualDom.getDrawable(R.drawable.tongyong_queshengtu_duizhanlei);
   /**
    * One span instance is set on the first two characters (the label) of each stat line in
    * createHeroItem.
    */
   private ForegroundColorSpan   highlightSpan    = new ForegroundColorSpan(0x80FFFFFF);

   /**
    * Refreshes the follow and invite buttons when a changed friend row belongs to the shown uid;
    * only the first match triggers a refresh, and deletions are ignored.
    */
   private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
      @Override
      public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
         if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
               if (KaiheiPersonalDialog.this.userId == arrayList.get(i).uid) {
                  refreshButtons();
                  break;
               }
            }
         }
      }

      @Override
      public void onDelete() {

      }
   };

   /**
    * Re-runs updateUserInfo with the first changed row whose uid matches, so a server fetch that
    * writes to the database also updates the card.
    */
   private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
      @Override
      public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
         if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
               if (KaiheiPersonalDialog.this.userId == arrayList.get(i).uid) {
                  updateUserInfo(arrayList.get(i));
                  break;
               }
            }
         }
      }

      @Override
      public void onDelete() {

      }
   };

   /**
    * Re-runs updateGameRole with the first matching role row; this is how role data asked for with
    * a null listener in initOnActivityCreated can reach the screen.
    */
   private IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
      @Override
      public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> arrayList) {
         if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
               if (KaiheiPersonalDialog.this.userId == arrayList.get(i).uid) {
                  updateGameRole(arrayList.get(i));
                  break;
               }
            }
         }
      }

      @Override
      public void onDelete() {

      }
   };

   /**
    * Toggles the follow state from the relation button. No cache entry, or an entry not yet
    * followed, follows at once; an existing follow first asks for confirmation in a CommonDialog,
    * and only the positive button unfollows.
    */
   private Prop.OnClickListener relationClickListener = new Prop.OnClickListener() {
      @Override
      public void onClick(ViewComponent viewComponent, Object o) {
         // Starts as a follow and turns false only in the confirmation branch; it picks which
         // analytics event is sent below.
         boolean follow = true;
         FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
         if (friendInfoModel != null) {
            // Inside this branch the unfollow event is reported when the confirmation opens,
            // before the user chooses either button.
            if (friendInfoModel.follow) {
               follow = false;

               CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
               builder.setUserId(userId);
               builder.setMessage("你要和此人相别于江湖嘛")
                     .setPositiveButton("相别",
                           new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                 unfollowUser(userId);
                              }
                           })
                     .setNegativeButton("留下",
                           new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                              }
                           });

               CommonDialog mHostDialog = builder.create();
               mHostDialog.show();

            } else {
               followUser(userId);
            }
         } else {
            followUser(userId);
         }

         // Reporting happens right after the click, not after the follow or unfollow request
         // returns.
         if (follow) {
            MtaReporter.trackCustomEventWithLastPageName("follow_otherprofile_mini");
         } else {
            MtaReporter.trackCustomEvent("unfollow_otherprofile_mini");
         }
      }
   };

   /**
    * Opens the full image viewer for the avatar. The object argument is the prop data that
    * updateUserInfo sets to the raw head url, which is why it is cast to String.
    */
   private Prop.OnClickListener avatarClickListener = new Prop.OnClickListener() {
      @Override
      public void onClick(ViewComponent viewComponent, Object o) {
         try {
            // A failed cast or any other exception is caught and logged, and the finally block
            // still reports the view event.
            String avatarUrl = (String) o;
            ArrayList<ImageDataBean> beans = new ArrayList<>();
            ImageDataBean bean = new ImageDataBean();
            bean.setPreviewUrl(ImageCommonUtil.getImageUrlForAvatar(avatarUrl));
            bean.setUrl(ImageCommonUtil.getImageUrlForAvatar(avatarUrl, 0));
            beans.add(bean);

            // The viewer starts from the avatar's place on screen: the host's screen offset plus
            // the component bounds, with width and height scaled by density.
            int[] location = new int[2];
            flashLayout.getLocationOnScreen(location);
            float x = location[0] + viewComponent.bounds.left;
            float y = location[1] + viewComponent.bounds.top;
            float w = viewComponent.width * VitualDom.getDensity();
            float h = viewComponent.height * VitualDom.getDensity();
            Logger.i("dev_im", "## x = " + (int) x + " y == " + (int) y + " w == " + (int) w + " h == " + (int) h);
            ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, 0, 0,
                  beans, (int) x, (int) y, (int) w, (int) h, "");
         } catch (Exception e) {
            TraceLogger.e(6, e.toString());
         } finally {
            // Runs on both success and failure, so the event counts taps rather than opened
            // viewers.
            MtaReporter.trackCustomEvent("viewotherphoto_otherprofile_mini");
         }
      }
   };

   /**
    * Starts the dialog as a fragment; the same bundle is set as arguments and passed to
    * startFragment. Taps that NoDoubleClickUtils flags as double clicks are dropped, so rapid
    * repeats do not stack copies.
    */
   public static void show(long userId, int type, BaseFragmentActivity activity) {
      if (!com.tencent.solromex.social.core.tools.NoDoubleClickUtils.isDoubleClick()) {
         KaiheiPersonalDialog dialog = new KaiheiPersonalDialog();
         Bundle bundle = new Bundle();
         // Key names here must match the reads in initOnActivityCreated; a missing userId reads as
         // 0 and a missing type as 0.
         bundle.putLong("userId", userId);
         bundle.putInt("type", type);
         dialog.setArguments(bundle);
         activity.startFragment(dialog, bundle, false, 2, true);
      }
   }

   /**
    * Builds the same bundle and makes the same startFragment call as show.
    */
   public static void show2(long userId, int type, BaseFragmentActivity activity) {
      if (!com.tencent.solromex.social.core.tools.NoDoubleClickUtils.isDoubleClick()) {
         KaiheiPersonalDialog fragment = new KaiheiPersonalDialog();
         Bundle bundle = new Bundle();
         bundle.putLong("userId", userId);
         bundle.putInt("type", type);
         fragment.setArguments(bundle);
         activity.startFragment(fragment, bundle, false, 2, true);
      }
   }

   /**
    * Opens the card in the fm mode: type is always 2, and the host flag is stored for
    * refreshButtons to decide whether the kick button appears.
    */
   public static void showWithSpeakIndex(long userId, int speakIndex, boolean fmIsSelfHost, BaseFragmentActivity activity) {
      if (!com.tencent.solromex.social.core.tools.NoDoubleClickUtils.isDoubleClick()) {
         KaiheiPersonalDialog dialog = new KaiheiPersonalDialog();
         Bundle bundle = new Bundle();
         bundle.putLong("userId", userId);
         bundle.putInt("type", 2);
         bundle.putInt("speakIndex", speakIndex);
         bundle.putBoolean("fmIsSelfHost", fmIsSelfHost);
         dialog.setArguments(bundle);
         activity.startFragment(dialog, bundle, false, 2, true);
      }
   }

   @Override
   protected View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
      // The outer layout fills the screen with the shadow colour, and the card sits centred on it.
      RelativeLayout layout = new RelativeLayout(getContext());
      layout.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
      layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      flashLayout = new FlashLayout(getContext());
      // The host is 310 by 465 times density, the same size as the root component built in
      // buildLayout, so the tree's coordinates fit it exactly.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (310 * VitualDom.getDensity()),
            (int) (465 * VitualDom.getDensity()));
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      flashLayout.setLayoutParams(layoutParams);
      layout.addView(flashLayout);
      return layout;
   }

   @Override
   protected void onEnterAnimationEnd(View view, Bundle bundle) {

   }

   /**
    * Reads the arguments, builds the frame, registers observers and then loads data. buildLayout
    * has to come first, because the update methods and observer callbacks all read flashLayout's
    * root.
    */
   @Override
   protected void initOnActivityCreated(View view, Bundle bundle) {
      userId = getArguments().getLong("userId", 0);
      type = getArguments().getInt("type", 0);
      speakIndex = -1;
      fmSelfHost = getArguments().getBoolean("fmIsSelfHost", false);
      // Renders the static frame; everything after this adds to or changes that root.
      buildLayout();
      DatabaseHelper.getFriendInfoDao(userId).registerObserver(this.friendObserver);
      DatabaseHelper.getAllUserInfoDao().registerObserver(this.userInfoObserver);
      DatabaseHelper.getGameRoleInfoDao().registerObserver(this.gameRoleObserver);
      // The locally cached row is shown at once; updateUserInfo ignores null, so an unknown user
      // leaves the card blank until the fetch below returns.
      AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(userId);
      updateUserInfo(userInfoModel);

      // An extraVersion above zero means the cached row is used for the game lookups. Otherwise,
      // including when no row is cached, the user info is fetched first and the same steps run in
      // its callback.
      if (userInfoModel != null && userInfoModel.extraVersion > 0) {
         GameRoleInfoModel roleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition);
         updateGameRole(roleInfoModel);
         if (roleInfoModel == null) {
            // With no local role row, a fetch is started without a listener, so the result only
            // reaches this screen through gameRoleObserver.
            GameRoleDataManager.getGameRoleInfo(userInfoModel.uid,
                  userInfoModel.gamePlatform,
                  userInfoModel.gamePartition,
                  userInfoModel.getSmobaOpenId(),
                  null);
         }
         // Local top heroes are shown first; updateHeroes ignores null and shows the empty
         // placeholder for an empty list.
         ArrayList<GameRoleHeroInfoModel> heros = GameRoleDataManager.queryTopHeroes(userInfoModel.uid,
               userInfoModel.gamePlatform,
               userInfoModel.gamePartition,
               userInfoModel.getSmobaOpenId());
         updateHeroes(heros);
         // Only a null or empty local list triggers the chat request; its result goes to
         // updateHeroes, and errors are ignored.
         if (heros == null || heros.size() == 0) {
            GameRoleDataManager.getHeroListFromChat(userInfoModel.uid,
                  userInfoModel.gamePlatform,
                  userInfoModel.gamePartition,
                  userInfoModel.getSmobaOpenId(),
                  new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
                     @Override
                     public void onSuccess(ArrayList<GameRoleHeroInfoModel> object) {
                        this.handleHeroes(object);
                     }

                     @Override
                     public void onError(int errCode, String errMsg) {

                     }

                     public void handleHeroes(ArrayList<GameRoleHeroInfoModel> heros) {
                        updateHeroes(heros);
                     }
                  });
         }
      } else {
         // Fetches the user from the server; errors are ignored, so the card keeps whatever the
         // local pass drew.
         UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.DEFAULT, new IResultListener<AllUserInfoModel>() {
            @Override
            public void onSuccess(AllUserInfoModel object) {
               this.handleUserInfo(object);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            // Repeats the local-path steps with the fetched model: role lookup or request, then
            // top heroes or the chat request.
            public void handleUserInfo(AllUserInfoModel userInfoModel) {
               GameRoleInfoModel roleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(userInfoModel.uid, userInfoModel.gamePartition);
               updateGameRole(roleInfoModel);
               if (roleInfoModel == null) {
                  GameRoleDataManager.getGameRoleInfo(userInfoModel.uid,
                        userInfoModel.gamePlatform,
                        userInfoModel.gamePartition,
                        userInfoModel.getSmobaOpenId(),
                        null);
               }
               ArrayList<GameRoleHeroInfoModel> heros = GameRoleDataManager.queryTopHeroes(userInfoModel.uid,
                     userInfoModel.gamePlatform,
                     userInfoModel.gamePartition,
                     userInfoModel.getSmobaOpenId());
               updateHeroes(heros);
               if (heros == null || heros.size() == 0) {
                  GameRoleDataManager.getHeroListFromChat(userInfoModel.uid,
                        userInfoModel.gamePlatform,
                        userInfoModel.gamePartition,
                        userInfoModel.getSmobaOpenId(),
                        new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
                           @Override
                           public void onSuccess(ArrayList<GameRoleHeroInfoModel> object) {
                              this.handleHeroes(object);
                           }

                           @Override
                           public void onError(int errCode, String errMsg) {

                           }

                           public void handleHeroes(ArrayList<GameRoleHeroInfoModel> heros) {
                              updateHeroes(heros);
                           }
                        });
               }
            }

         });
      }
      // Runs once on every path, so the buttons appear before any fetch returns and only redraw
      // when data changes.
      refreshButtons();
   }

   @Override
   public void onAccountLogin(long userId) {

   }

   @Override
   public void onRoleChanged(long userId) {

   }

   @Override
   public void onLogout() {

   }

   @Override
   protected void doOnVisiableChanged(boolean visiable) {

   }

   /**
    * Unregisters the same three observers that initOnActivityCreated added, using the same userId
    * for the friend DAO.
    */
   @Override
   protected void destroyOnDetach() {
      DatabaseHelper.getFriendInfoDao(userId).unregisterObserver(this.friendObserver);
      DatabaseHelper.getAllUserInfoDao().unregisterObserver(this.userInfoObserver);
      DatabaseHelper.getGameRoleInfoDao().unregisterObserver(this.gameRoleObserver);
   }

   /**
    * Builds the parts of the card that never change: header band and title, close button, divider
    * lines at 45, 120 and 180, the three stat labels and the hero heading. Changing values are
    * added later by the update methods.
    */
   private void buildLayout() {
      // Bounds must be set for the drawable to have a size when the image prop draws it; here 12
      // by 12 times density.
      closeIcon = VitualDom.getDrawable(R.drawable.kaihei_icon_shaixuanye_guanbi);
      closeIcon.setBounds(0, 0, (int) (12 * VitualDom.getDensity()), (int) (12 * VitualDom.getDensity()));
      // The root has rounded corners on all sides, while the header band below rounds only its two
      // top corners, so its bottom edge meets the body flat.
      Prop rootProp = PropFactory.createProp(0xFF3F416E, 10);
      ViewComponent rootView = ViewComponent.create(0, 0, 310, 465).setProp(rootProp);
      Prop headBackProp = PropFactory.createProp(0xFF393A63, 10);
      headBackProp.backgroundCornerSpec = new boolean[] {true, true, false, false};
      rootView.addView(ViewComponent.create(0, 0, 310, 45).setProp(headBackProp));
      TextProp headTitle = PropFactory.createTextProp("玩家资料", 19, 0xffffffff, TextProp.Align.CENTER);
      rootView.addView(TextComponent.create(0, 0, 310, 45).setProp(headTitle));

      ImageProp headClose = PropFactory.createImageProp(closeIcon);
      // The close tap area is the rightmost 50 units of the header, and the icon sits 22 units in
      // from that area's left edge.
      headClose.drawableOffsetX = 22;
      headClose.gravity = ImageProp.Gravity.CENTER_LEFT;
      headClose.onClickListener = new Prop.OnClickListener() {
         @Override
         public void onClick(ViewComponent viewComponent, Object o) {
            finishSelf();
         }
      };
      rootView.addView(ImageComponent.create(rootView.width - 50, 0, 50, 45).setProp(headClose));

      Prop headLineProp = PropFactory.createProp(0x0dffffff, 0);
      rootView.addView(ViewComponent.create(0, 45, rootView.width, 0.5f).setProp(headLineProp));

      // Dividers frame the stats row: labels start at 132 and values at 150, between the lines at
      // 120 and 180.
      addDivider(rootView, 120);

      addDivider(rootView, 180);

      // Label x values match the value components created later: battle at 10, winRate at 106 and
      // gameupRate at 230.
      text(15, 132, 66, 16, "总场次", 12, 0x80FFFFFF, TextProp.Align.CENTER_X, rootView);
      text(123, 132, 66, 16, "胜率", 12, 0x80FFFFFF, TextProp.Align.CENTER_X, rootView);
      text(235, 132, 66, 16, "开黑胜率", 12, 0x80FFFFFF, TextProp.Align.CENTER_X, rootView);

      // Hero rows start at 218, below this heading, in updateHeroes.
      text(15, 194, rootView.width - 30, 20, "常用英雄", 15, 0xffffffff, TextProp.Align.TOP_LEFT, rootView);

      // First render; after this getRoot returns this tree.
      flashLayout.render(rootView);
   }

   /**
    * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread
    * when this instance is registered; only invites for the shown uid mark the button.
    */
   public void onEventMainThread(KaiheiInviteMsgSendEvent event) {
      if (event.mUserId == userId) {
         markInvited();
      }
   }

   /**
    * Turns the invite button into a finished state: grey background, no shadow, no click listener
    * so it cannot be sent again, and a new label. Nothing happens if the buttons were never
    * created.
    */
   private void markInvited() {
      ViewComponent rootView = flashLayout.getRoot();
      if (rootView != null) {
         ViewComponent inviteButton = rootView.findViewById("button2");
         ViewComponent inviteText = rootView.findViewById("button2Text");
         if (inviteButton != null && inviteText != null) {
            CustomToastView.showToastView("成功发送开黑邀请");
            inviteButton.prop.shadow = null;
            inviteButton.prop.backgroundColor = 0xFF8C93A6;
            inviteButton.prop.onClickListener = null;
            ((TextProp) inviteText.prop).text = "已邀请";

            flashLayout.render(rootView);
         }
      }
   }

   /**
    * VisibleTimerTask is told when the card becomes visible, and onStop tells it when the card is
    * hidden again.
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

   /**
    * Fills the user part of the card. A null model changes nothing. Each component is found by id
    * or created on the first call, so later calls from the observer or fetch only change text and
    * urls.
    */
   private void updateUserInfo(AllUserInfoModel userInfoModel) {
      if (userInfoModel != null) {
         ViewComponent rootView = flashLayout.getRoot();
         ImageComponent avatar = (ImageComponent) rootView.findViewById("avatar");
         // The avatar is created once with its click listener; the prop data holds the raw head
         // url that avatarClickListener reads.
         if (avatar == null) {
            avatar = AvatarComponentBuilder.buildAvatar(15, 60, 48, 48, userInfoModel, true, rootView);
            ((NetImageProp) avatar.prop).id = "avatar";
            ((NetImageProp) avatar.prop).roundCorner = 48;
            ((NetImageProp) avatar.prop).onClickListener = avatarClickListener;
         }

         String url = ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl);
         ((NetImageProp) avatar.prop).url = url;
         ((NetImageProp) avatar.prop).data = userInfoModel.headUrl;

         // A medal shows only for a positive id whose config counts as complete; needMedal then
         // moves the nick right to leave room for it.
         boolean needMedal = false;
         if (userInfoModel.mainMedalId > 0
               && ConfigUtil.isMedalComplete(ConfigUtil.findUserMedalConf(userInfoModel.mainMedalId))) {
            String medalUrl = CDNConstant.getMedalImgSmallUrl(userInfoModel.mainMedalId, userInfoModel.sex);
            needMedal = true;

            ImageComponent medal = (ImageComponent) rootView.findViewById("medal");
            if (medal == null) {
               // The medal uses a transparent placeholder drawable until the network image loads.
               medal = image(70, 60, 56, 25, medalUrl, VitualDom.getDrawable(R.drawable.transparent), rootView);
               ((NetImageProp) medal.prop).id = "medal";
            }
            ((NetImageProp) medal.prop).url = medalUrl;
            ((NetImageProp) medal.prop).data = medalUrl;
         }

         TextComponent nick = (TextComponent) rootView.findViewById("nick");
         if (nick == null) {
            // Position and width are fixed when the nick is first created (x 130 and width 90 with
            // a medal, x 70 and width 160 without); later calls only replace the text.
            nick = text(needMedal ? 130 : 70, 65, needMedal ? 90 : 160, 16,
                  userInfoModel.getShowName(), 16, 0xffffffff, TextProp.Align.CENTER_Y, rootView);
            ((TextProp) nick.prop).id = "nick";
            ((TextProp) nick.prop).drawableRight = new TextProp.TextDrawable() {
               {
                  drawable = ResUtils.getSexDrawable(userInfoModel.sex);
                  padding = 4;
               }
            };
         }
         ((TextProp) nick.prop).text = userInfoModel.getShowName();

         TextComponent gameItemDesc = (TextComponent) rootView.findViewById("gameItemDesc");
         if (gameItemDesc == null) {
            // ConfigUtil.buildUserGameInfo is called twice on the first pass, once to create the
            // component and once to set its spannable.
            gameItemDesc = text(70, 90, rootView.width - 70, 10,
                  ConfigUtil.buildUserGameInfo(userInfoModel), 12, 0x80FFFFFF, TextProp.Align.CENTER_Y, rootView);
            gameItemDesc.prop.id = "gameItemDesc";
         }
         ((TextProp) gameItemDesc.prop).textSpannable = ConfigUtil.buildUserGameInfo(userInfoModel);

         TextComponent gameupRate = (TextComponent) rootView.findViewById("gameupRate");
         String megameupRate = "-";
         // The rate is rounded to one decimal. For example, 7 wins in 9 gives 0.7778 times 1000,
         // rounded to 778, then 77.8 and "77.8%". Zero or fewer games leaves "-", which also
         // avoids a division by zero.
         if (userInfoModel.gangUpAmount > 0) {
            megameupRate = Math.round((float) userInfoModel.gangUpWinAmount / (float) userInfoModel.gangUpAmount * 1000)
                  / 10f + "%";
         }
         if (gameupRate == null) {
            gameupRate = text(230, 150, 76, 22, megameupRate, 24, 0xffffffff, TextProp.Align.CENTER_X, rootView);
            gameupRate.prop.id = "gameupRate";
         }
         ((TextProp) gameupRate.prop).text = megameupRate;
         ((TextProp) gameupRate.prop).typeface = FontUtils.getNumberTypeface(getContext());

         // A single render shows all the prop changes made above.
         flashLayout.render(rootView);
      }
   }

   /**
    * Recomputes which buttons show and how they look. Components are made on the first call and
    * reused; each call sets visibility, position and the follow icon again, then renders.
    */
   private void refreshButtons() {
      ViewComponent rootView = flashLayout.getRoot();
      FriendInfoModel friendInfoModel = null;
      // No relation button is built on one's own profile, and friendInfoModel stays null there, so
      // mutualFollow below is false.
      if (this.userId != AccountManager.getInstance().getUserId()) {
         ImageComponent relation = (ImageComponent) rootView.findViewById("relation");
         if (relation == null) {
            relation = image(245, 63, 50, 24, followIcon, rootView);
            relation.prop.id = "relation";
            ((ImageProp) relation.prop).gravity = ImageProp.Gravity.CENTER;
            relation.prop.onClickListener = relationClickListener;
            relation.prop.backgroundCorner = 5;
         }

         // Follow state is read from FriendInfoCache each time, so a refresh after a follow
         // request or a friend row change shows the new state.
         friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
         if (friendInfoModel != null) {
            // Three looks: mutual follow, followed only (both with a light background and no
            // shadow), or follow with a red background, which is also used when no cache entry
            // exists.
            if (friendInfoModel.follow) {
               if (friendInfoModel.fans) {
                  ((ImageProp) relation.prop).drawable = mutualFollowIcon;
                  relation.prop.backgroundColor = 0x0CFFFFFF;
               } else {
                  ((ImageProp) relation.prop).drawable = followedIcon;
                  relation.prop.backgroundColor = 0x0CFFFFFF;
               }
               relation.prop.shadow = null;
            } else {
               ((ImageProp) relation.prop).drawable = followIcon;
               relation.prop.backgroundColor = 0xFFFC435D;
            }
         } else {
            ((ImageProp) relation.prop).drawable = followIcon;
            relation.prop.backgroundColor = 0xFFFC435D;
         }
      }

      // isSelfHost here means button3 is shown, with button3Label as its text; it starts false and
      // only the type 1 or type 2 rules below set it true.
      boolean isSelfHost = false;
      String button3Label = "";
      // In a room it becomes true in two cases: a non-host viewing their own card gets a leave
      // label, and the host viewing someone else gets a kick label. VIP rooms use seat wording
      // instead of room wording.
      if (this.type == 1) {
         if (RoomManager.getInstance().getGameCore() != null) {
            RoomInfo selfPlayer = RoomManager.getInstance().getGameCore().getRoomState();
            if (selfPlayer != null) {
               if ((!selfPlayer.isSelfHost() && this.userId == AccountManager.getInstance().getUserId())) {
                  isSelfHost = true;
                  if (selfPlayer.isVipRoom()) {
                     button3Label = "离开座位";
                  } else {
                     button3Label = "退出房间";
                  }
               } else if (selfPlayer.isSelfHost() && this.userId != AccountManager.getInstance().getUserId()) {
                  isSelfHost = true;
                  if (selfPlayer.isVipRoom()) {
                     button3Label = "踢出座位";
                  } else {
                     button3Label = "踢出房间";
                  }
               }
            }
         }
      }

      // In the fm mode only the host viewing another user gets button3; the label depends on
      // whether speakIndex is non-negative.
      if (this.type == 2) {
         if (this.fmSelfHost && this.userId != AccountManager.getInstance().getUserId()) {
            isSelfHost = true;
            button3Label = this.speakIndex >= 0 ? "强制下麦" : "踢出房间";
         } else {
            isSelfHost = false;
         }
      }

      // Mutual means the cached entry has both follow and fans set; with no entry it stays false.
      boolean mutualFollow = false;
      if (friendInfoModel != null) {
         if (friendInfoModel.follow && friendInfoModel.fans) {
            mutualFollow = true;
         }
      }

      // The invite button only appears in type 0 and only for mutual follows.
      boolean canInvite = this.type == 0 && mutualFollow;

      // Button 1 moves so the visible buttons stay balanced. When button 3 is shown at 15, button 1
      // moves to 165. With invite, button 2 sits at 165, so button 1 stays at 15. Shown
      // alone, it is centred at 90, since (310 - 130) / 2 = 90.
      int menuStartX = 15;
      if (isSelfHost) {
         menuStartX = 165;
      } else if (canInvite) {
         menuStartX = 15;
      } else {
         menuStartX = 90;
      }

      // Visit-home button: opens PersonalFragment for the shown uid when the activity is a
      // BaseFragmentActivity, and reports the tap either way.
      ViewComponent button1 = rootView.findViewById("button1");
      if (button1 == null) {
         button1 = rect(menuStartX, 410, 130, 40, 0xFF7B7ABC, 5, rootView);
         button1.prop.id = "button1";
         button1.prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object o) {
               if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                  PersonalFragment.launch(KaiheiPersonalDialog.this.userId, (BaseFragmentActivity) getActivity());
               }
               MtaReporter.trackCustomEvent("viewotherprofile_otherprofile_mini");
            }
         };
      }

      // Moving on every call matters because the visible set can change between refreshes, for
      // example when a follow turns mutual and the invite button appears.
      button1.move(menuStartX, button1.y, button1.width, button1.height);

      TextComponent button1Text = (TextComponent) rootView.findViewById("button1Text");
      if (button1Text == null) {
         button1Text = text(menuStartX, 410, 130, 40, "访问主页", 18, 0xffffffff, TextProp.Align.CENTER, rootView);
         button1Text.prop.id = "button1Text";
      }
      button1Text.move(menuStartX, button1Text.y, button1Text.width, button1Text.height);

      // Button2 and its text stay at x 165 and are hidden or shown through visible rather than
      // removed.
      ViewComponent button2 = rootView.findViewById("button2");
      if (button2 == null) {
         button2 = rect(165, 410, 130, 40, 0xFFFB435D, 5, rootView);
         button2.prop.id = "button2";
         button2.prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object o) {
               // The context is cast to BaseFragmentActivity once here and kept for the callbacks.
               // Loading is shown at the start and hidden on both success and failure.
               final BaseFragmentActivity activity = (BaseFragmentActivity) KaiheiPersonalDialog.this.getContext();
               // The result also reaches markInvited, which disables the button after success.
               KaiheiRoomUtils.inviteToGangUp(activity,
                     4, KaiheiPersonalDialog.this.userId, 0L, Profile.InviteType.kInviteTypeFriend, false, new KaiheiRoomUtils.InviteCallback() {
                        @Override
                        public void onStart() {
                           activity.showFullScreenLoading();
                        }

                        @Override
                        public void onSuccess() {
                           activity.hideFullScreenLoading();
                           markInvited();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                           activity.hideFullScreenLoading();
                           CustomToastView.showToastView(message);
                        }
                     });

               MtaReporter.trackCustomEvent("invite_otherprofile_mini");
            }
         };
      }
      // Visibility is set on every refresh, so losing mutual follow hides the invite button again.
      button2.prop.visible = canInvite;

      TextComponent button2Text = (TextComponent) rootView.findViewById("button2Text");
      if (button2Text == null) {
         button2Text = text(165, 410, 130, 40, "邀请开黑", 18, 0xffffffff, TextProp.Align.CENTER, rootView);
         button2Text.prop.id = "button2Text";
      }
      button2Text.prop.visible = canInvite;

      // Button3 sits at x 15, on the left, which is why button1 moves to 165 when it is shown.
      ViewComponent button3 = rootView.findViewById("button3");
      if (button3 == null) {
         button3 = rect(15, 410, 130, 40, 0xFFFB435D, 5, rootView);
         button3.prop.id = "button3";
         button3.prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object o) {
               // The room state is read again at click time instead of using the values from
               // refreshButtons, so it reflects the current room.
               if (KaiheiPersonalDialog.this.type == 1) {
                  String toast = null;
                  if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomState() != null) {
                     RoomInfo selfPlayer = RoomManager.getInstance().getGameCore().getRoomState();
                     TeamMember player = selfPlayer.getPlayerByUid(KaiheiPersonalDialog.this.userId);
                     // The card closes before the event is posted or the toast shows, whether or
                     // not the player is still in the room.
                     finishSelf();
                     // Branches repeat the visibility rules: host kicks another player, or a
                     // non-host viewing themselves leaves, in VIP and normal variants. A case that
                     // matches none posts nothing.
                     if (player == null) {
                        toast = "用户已退出房间";
                     } else if (selfPlayer.isVipRoom() && selfPlayer.isSelfHost()
                           && KaiheiPersonalDialog.this.userId != AccountManager.getInstance().getUserId()) {
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_KICK_SEAT, player));
                     } else if (selfPlayer.isVipRoom() && KaiheiPersonalDialog.this.userId == AccountManager.getInstance().getUserId()) {
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_PLAYER_LEAVE_SEAT));
                     } else if (!selfPlayer.isVipRoom() && selfPlayer.isSelfHost()
                           && KaiheiPersonalDialog.this.userId != AccountManager.getInstance().getUserId()) {
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.KICK_PLAYER, player));
                     } else if (!selfPlayer.isVipRoom() && !selfPlayer.isSelfHost()
                           && KaiheiPersonalDialog.this.userId == AccountManager.getInstance().getUserId()) {
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.EXIT_ROOM));
                     }
                  }

                  // Only the missing-player case sets a toast; every other path leaves it null and
                  // shows nothing.
                  if (!TextUtils.isEmpty(toast)) {
                     CustomToastView.showToastView(toast);
                  }

                  // Reported on every type 1 click, including leave actions and cases where the
                  // player had already gone.
                  MtaReporter.trackCustomEvent("kickout_otherprofile_mini");
               } else if (KaiheiPersonalDialog.this.type == 2) {
                  // The fm branch always closes the card, and posts the kick event only when
                  // speakIndex is negative.
                  finishSelf();
                  if (KaiheiPersonalDialog.this.speakIndex < 0) { // 只能踢出房间
                     EventBus.getDefault().post(new FmActionEvent(FmActionEvent.ActionType.KICK_OUT_ROOM, KaiheiPersonalDialog.this.userId));
                  }
               }
            }
         };
      }
      // Only visibility tracks isSelfHost on later refreshes; the label was set when the text was
      // created.
      button3.prop.visible = isSelfHost;

      TextComponent button3Text = (TextComponent) rootView.findViewById("button3Text");
      if (button3Text == null) {
         button3Text = text(15, 410, 130, 40, button3Label, 18, 0xffffffff, TextProp.Align.CENTER, rootView);
         button3Text.prop.id = "button3Text";
      }
      button3Text.prop.visible = isSelfHost;

      // One render covers the relation icon and all three buttons.
      flashLayout.render(rootView);
   }

   /**
    * Sends a follow request; success and error both redraw the buttons from FriendInfoCache, so an
    * error simply shows the state the cache still holds.
    */
   private void followUser(long followUid) {
      FriendProtocolUtil.follow(followUid, new IResultListener<FollowRequest.ResponseInfo>() {
         @Override
         public void onSuccess(FollowRequest.ResponseInfo object) {
            this.handleFollowResponse(object);
         }

         @Override
         public void onError(int errCode, String errMsg) {
            refreshButtons();
         }

         public void handleFollowResponse(FollowRequest.ResponseInfo responseInfo) {
            refreshButtons();
         }
      });
   }

   /**
    * Unfollow counterpart of followUser with the same redraw on both outcomes.
    */
   private void unfollowUser(long followUid) {
      FriendProtocolUtil.unfollow(followUid, new IResultListener<UnFollowRequest.ResponseInfo>() {
         @Override
         public void onSuccess(UnFollowRequest.ResponseInfo object) {
            this.handleUnfollowResponse(object);
         }

         @Override
         public void onError(int errCode, String errMsg) {
            refreshButtons();
         }

         public void handleUnfollowResponse(UnFollowRequest.ResponseInfo responseInfo) {
            refreshButtons();
         }
      });
   }

   /**
    * Shows total games and win rate from a role row; a null row shows "-" for both and the
    * empty-hero placeholder. Role data present hides the placeholder even before heroes arrive.
    */
   private void updateGameRole(GameRoleInfoModel gameRoleInfoModel) {
      if (gameRoleInfoModel != null) {
         ViewComponent rootView = flashLayout.getRoot();
         // Total games is wins plus losses. For example, 3 wins and 1 loss gives 4 games, 0.75
         // times 1000 is 750, and the rate becomes "75.0%".
         int battle = gameRoleInfoModel.win_num + gameRoleInfoModel.lose_num;
         String battleRate = "0.0%";
         if (battle > 0) {
            // Zero games keeps "0.0%", avoiding a division by zero.
            battleRate = Math.round((float) gameRoleInfoModel.win_num / (float) battle * 1000) / 10f + "%";
         }

         TextComponent battleText = (TextComponent) rootView.findViewById("battle");
         if (battleText == null) {
            battleText = text(10, 150, 76, 22, battle + "", 24, 0xffffffff, TextProp.Align.CENTER_X, rootView);
            battleText.prop.id = "battle";
         }
         ((TextProp) battleText.prop).text = battle + "";
         ((TextProp) battleText.prop).typeface = FontUtils.getNumberTypeface(getContext());

         TextComponent battleRateText = (TextComponent) rootView.findViewById("winRate");
         if (battleRateText == null) {
            battleRateText = text(106, 150, 100, 22,
                  battleRate, 24, 0xffffffff, TextProp.Align.CENTER_X, rootView);
            battleRateText.prop.id = "winRate";
         }
         ((TextProp) battleRateText.prop).text = battleRate;
         ((TextProp) battleRateText.prop).typeface = FontUtils.getNumberTypeface(getContext());
         // hideEmptyHeroes renders the root itself, and the render after it draws the new numbers.
         hideEmptyHeroes();
         flashLayout.render(rootView);
      } else {
         // No render follows the value changes in this branch; showEmptyHeroes at its end renders
         // the root, which includes them.
         ViewComponent rootView = flashLayout.getRoot();

         TextComponent battleText = (TextComponent) rootView.findViewById("battle");
         if (battleText == null) {
            battleText = text(10, 150, 76, 22, "-", 24, 0xffffffff, TextProp.Align.CENTER_X, rootView);
            battleText.prop.id = "battle";
         }
         ((TextProp) battleText.prop).text = "-";
         ((TextProp) battleText.prop).typeface = FontUtils.getNumberTypeface(getContext());

         TextComponent battleRateText = (TextComponent) rootView.findViewById("winRate");
         if (battleRateText == null) {
            battleRateText = text(106, 150, 100, 22,
                  "-", 24, 0xffffffff, TextProp.Align.CENTER_X, rootView);
            battleRateText.prop.id = "winRate";
         }
         ((TextProp) battleRateText.prop).text = "-";
         ((TextProp) battleRateText.prop).typeface = FontUtils.getNumberTypeface(getContext());
         // showEmptyHeroes creates the placeholder if needed and renders, which also draws the "-"
         // values set above.
         showEmptyHeroes();
      }

   }

   /**
    * Adds up to three hero rows. A null list changes nothing, and an empty list shows the
    * placeholder. Each call adds new row components to the root instead of reusing rows by id.
    */
   private void updateHeroes(ArrayList<GameRoleHeroInfoModel> heros) {
      if (heros != null) {
         ViewComponent rootView = flashLayout.getRoot();
         // The list is cut to three before indexing, so longer lists are safe.
         int size = Math.min(heros.size(), 3);
         if (size == 0) {
            showEmptyHeroes();
         } else {
            hideEmptyHeroes();
            for (int i = 0; i < size; i++) {
               ViewComponent heroItem = createHeroItem(heros.get(i));
               // Rows are 48 high with a 12 gap, starting below the heading: 218, 278, 338 for the
               // first three.
               heroItem.move(0, 218 + (heroItem.height + 12) * i, 310, 48);
               rootView.addView(heroItem);
            }
         }
         flashLayout.render(rootView);
      }
   }

   /**
    * The placeholder views are created once; later calls reuse them and set them visible again
    * after hideEmptyHeroes.
    */
   private void showEmptyHeroes() {
      // The placeholder sits between 250 and 370, in the area where hero rows would be.
      ViewComponent rootView = flashLayout.getRoot();
      ImageComponent empty = (ImageComponent) rootView.findViewById("empty_image");
      if (empty == null) {
         empty = image(0, 250, 310, 90, emptyHeroIcon, ImageProp.Gravity.CENTER, rootView);
         empty.prop.id = "empty_image";
      }
      empty.prop.visible = true;

      TextComponent emptyText = (TextComponent) rootView.findViewById("empty_text");
      if (emptyText == null) {
         emptyText = text(0, 340, 310, 30, "该账号暂无常用英雄数据", 16, 0xFFFFFFFF, TextProp.Align.CENTER, rootView);
         emptyText.prop.id = "empty_text";
      }
      emptyText.prop.visible = true;
      flashLayout.render(rootView);
   }

   /**
    * Only hides placeholders that already exist; before showEmptyHeroes has run, it only triggers
    * a render.
    */
   private void hideEmptyHeroes() {
      ViewComponent rootView = flashLayout.getRoot();
      ImageComponent empty = (ImageComponent) rootView.findViewById("empty_image");
      if (empty != null) {
         empty.prop.visible = false;
      }

      TextComponent emptyText = (TextComponent) rootView.findViewById("empty_text");
      if (emptyText != null) {
         emptyText.prop.visible = false;
      }
      flashLayout.render(rootView);
   }

   /**
    * Builds one 310 by 48 row for a hero: icon, name with an optional title badge, and power,
    * games and win-rate texts. A null model gives an empty container of the same size.
    */
   private ViewComponent createHeroItem(GameRoleHeroInfoModel model) {
      ViewComponent container = ViewComponent.create(0, 0, 310, 48);
      container.setProp(PropFactory.createProp());

      // Games and rate use the same one-decimal rounding as updateGameRole, with "0.0%" when there
      // are no games.
      if (model != null) {
         int score = model.fightScore;
         int battle = model.winNum + model.failNum;
         String battleRate = "0.0%";
         if (battle > 0) {
            battleRate = Math.round((float) model.winNum / (float) battle * 1000) / 10f + "%";
         }
         // A hero id without a config entry gets an empty name.
         SmobaConf.SmobaHeroInfoConf info = ConfigUtil.getHeroInfo(model.heroId);
         String heroUrl = CDNConstant.getSmobaHeroUrl(model.heroId);
         String heroName = info != null ? info.getHeroName() : "";
         image(15, 0, 48, 48, heroUrl, defaultMobaAvatar, container);
         text(70, 6, container.width - 70, 16, heroName, 15, 0xffffffff, TextProp.Align.TOP_LEFT, container);
         Logger.e("HeroHonor", "kaihei dialog titleLocationType:" + model.titleLocationType + " rank:" + model.titleRank);
         // The badge is placed after the name, so the name's text width is measured with the same
         // 15 size. Dividing the pixel width by density gives layout units; a name 60 units wide
         // puts the badge at 135.
         if (model.titleLocationType > 0) {
            float wid = TextTools.getTextLayout(PropFactory.createTextProp(heroName, 15,
                  0xFF2D2D2D, TextProp.Align.TOP_LEFT), Integer.MAX_VALUE, false).getWidth() / VitualDom.getDensity();
            int resId = 0;
            // Only title types 1 to 4 have a drawable; any other positive type leaves resId at 0,
            // and no badge is drawn.
            switch (model.titleLocationType) {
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
            if (resId > 0) {
               image(70 + wid + 5, 2, 25, 24, ResUtils.getDrawable(resId), container);
               // The rank number is drawn over the badge in the same 25 by 24 box, centred.
               text(70 + wid + 5, 2, 25, 24, String.valueOf(model.titleRank), 8, 0xffffffff, TextProp.Align.CENTER, container);
            }
         }

         // Each stat line is a label, a space and a value; the span covers characters 0 to 2,
         // which is the two-character label only.
         SpannableString spannableString = new SpannableString("战力 " + score);
         spannableString.setSpan(highlightSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         text(70, 30, container.width - 70, 14, spannableString, 13, 0xffffffff,
               TextProp.Align.TOP_LEFT, container);

         spannableString = new SpannableString("场次 " + battle);
         spannableString.setSpan(highlightSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         text(150, 30, container.width - 150, 14, spannableString, 13, 0xffffffff,
               TextProp.Align.TOP_LEFT, container);

         spannableString = new SpannableString("胜率 " + battleRate);
         spannableString.setSpan(highlightSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         text(228, 30, container.width - 234, 14, spannableString, 13, 0xffffffff,
               TextProp.Align.TOP_LEFT, container);
      }

      return container;
   }

   /**
    * Adds a 0.5-high line at y, inset 15 from each side of the root.
    */
   private void addDivider(ViewComponent rootView, int y) {
      Prop prop = PropFactory.createProp(0x0dffffff, 0);
      rootView.addView(ViewComponent.create(15, y, rootView.width - 30, 0.5f).setProp(prop));
   }
}
