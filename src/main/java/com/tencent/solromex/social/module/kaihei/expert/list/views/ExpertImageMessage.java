/*
 * Renders one image chat message in a room chat list: the sender's avatar, a clickable name, an
 * optional follow button, and a sized image that opens a gallery viewer. bindModel stores the
 * KaiheiRoomChatModel and passes its sender id to the user-info wrapper and the avatar widgets.
 * renderMessage then draws everything from chatModel, and it runs again when renderWithUserInfo
 * delivers the sender's profile. The fields lastMsgId, senderUid and followChecked remember the
 * last drawn message and sender, so a recycled view restarts its follow check. A long press on the
 * layout or on the image shows a delete/report menu, and the follow button and the error icon each
 * start their own request or dialog flow.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.ImageComponentBuilder;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also acts as IUserInfoView so the wrapper can call back with the sender's profile, and as
 * ChatMessageView so the list can bind models and a fragment into it.
 */
public class ExpertImageMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
  /**
   * Id and sender of the last rendered message; renderMessage compares them with the new model to
   * decide whether followChecked must reset.
   */
  private long lastMsgId;
  private long senderUid = 0;
  private BaseFragment fragment;
  /**
   * Set once the local friend data shows the sender is not followed. Later renders of the same
   * message then keep the follow container visible without another lookup, and updateFollowButton
   * shows the result.
   */
  private boolean followChecked = false;
  private KaiheiRoomChatModel chatModel;
  /**
   * Sender profile, kept only while its uid matches chatModel's sender; while null, the name falls
   * back to the numeric uid.
   */
  private AllUserInfoModel userInfo;
  /**
   * Resend/delete dialog opened from the error icon; it is kept here so it can be dismissed on
   * detach.
   */
  ApolloDialog errorDialog;

  // view wrapper for user info
  private UserInfoViewWrapper userInfoWrapper;

  @Bind(R.id.avatar)
  AvatarRoundImageView avatarRoundImageView;
  @Bind(R.id.name)
  TextView nameTextView;
  @Bind(R.id.anchor_msg_game_endfix_txt)
  TextView gameEndfixTxt;
  @Bind(R.id.img)
  FlashLayout imgImageView;
  @Bind(R.id.error)
  ImageView errorIv;
  @Bind(R.id.sex_img)
  AvatarSexImageView avatarSexImageView;
  @Bind(R.id.medal_img)
  AvatarMedalImageView avatarMedalImageView;

  // 关注按钮
  @Bind(R.id.anchor_game_img_msg_follow_container)
  ViewGroup followContainer;
  @Bind(R.id.anchor_game_img_msg_follow_txt)
  TextView followHintTxt;
  @Bind(R.id.anchor_game_img_msg_follow_btn)
  TextView followBtn;
  @Bind(R.id.anchor_game_img_msg_follow_loading)
  ViewGroup followLoading;


  /**
   * All three sizes are in density-independent units: the image's pixel size is divided by the
   * density before it is compared with these bounds.
   */
  private float maxImageSize = 125;   // 图片最大宽高
  private float minImageSize = 50;    // 图片最小宽高。
  private float minImageSizeAlt = 50;    // 图片最小宽高。交替
  private ViewComponent imageComponent;

  public ExpertImageMessage(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.view_chat_anchor_image, this);

    // Must come after inflate, because the generated binder looks the ids up among this view's
    // children.
    ButterKnife.bind(this, this);
    userInfoWrapper = new UserInfoViewWrapper(this);
    // LinkMovementMethod is what lets the clickable span on the name receive taps.
    nameTextView.setMovementMethod(LinkMovementMethod.getInstance());

    setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return showMessageMenu();
      }
    });
  }

  /**
   * Own messages get only delete, others get delete and report, so index 1 exists only when the
   * sender is not the current user. Returns false, so the long press is not reported as consumed.
   */
  private boolean showMessageMenu() {
    String[] items;
    if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
      items = new String[]{"删除"};
    } else {
      items = new String[]{"删除", "举报"};
    }

    ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
    ApolloDialog dialog = builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            MessageUtil.deleteMessage(getContext(), chatModel);
            break;
          case 1:
            BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
            MessageUtil.reportMessage(activity, chatModel);
            break;
        }
        dialog.dismiss();
      }
    }).create();
    dialog.show();

    return false;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    userInfoWrapper.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    userInfoWrapper.onDetachedFromWindow();

    // Closing the dialog on detach keeps it from outliving a view that has left the window;
    // dropping the reference lets a later tap build a new dialog.
    if (errorDialog != null && errorDialog.isShowing()) {
      errorDialog.dismiss();
      errorDialog = null;
    }
  }

  @Override
  public void bindModel(BaseChatModel model) {

    // Every model bound here is cast to KaiheiRoomChatModel. A null model passes the cast, gives
    // -1 as the widget ids, and makes renderMessage return at once.
    this.chatModel = (KaiheiRoomChatModel) model;
    // A cached profile for a different sender is dropped, so a recycled row does not show the
    // previous sender's nickname.
    if (userInfo != null && (chatModel == null || chatModel.getSendUid() != userInfo.uid)) {
      userInfo = null;
    }
    userInfoWrapper.setUserId(chatModel == null ? -1 : chatModel.sendUid);
    renderMessage();

    avatarRoundImageView.setUserId(chatModel == null ? -1 : chatModel.sendUid);
    avatarSexImageView.setUserId(chatModel == null ? -1 : chatModel.sendUid);
    avatarMedalImageView.setUserId(chatModel == null ? -1 : chatModel.sendUid);
  }

  private void renderMessage() {
    if (chatModel == null) {
      return;
    }

    // A new message or a new sender restarts the follow check; re-rendering the same message keeps
    // the earlier result.
    if (lastMsgId != chatModel.getId() || senderUid != chatModel.getSendUid()) {
      followChecked = false;
    }
    lastMsgId = chatModel.getId();
    senderUid = chatModel.getSendUid();

    // Only messages of the ANCHOR_GAME_IMAGE_MSG type show the end text and can offer a follow
    // button.
    boolean isGameEnd = chatModel.getMsgType() == ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode();
    boolean isSelf = senderUid == AccountManager.getInstance().getUserId2();

    boolean needFollow = true;

    // Cases: own message, or another type, hides the button. On the first check, a sender already
    // followed in local data hides it; a sender not followed shows it and sets followChecked.
    // Later renders of the same message show it with no lookup.
    if (isSelf || isGameEnd == false) {
      needFollow = false;
    } else {
      // need follow
      if (followChecked == false) {
        // 检查本地关注列表是否已经关注该用户
        FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(senderUid);
        if (info != null && info.follow) {
          needFollow = false;
        } else {
          followChecked = true;
        }
      }
    }

    // render name
    String name = userInfo != null ? userInfo.nick : String.valueOf(chatModel.sendUid);
    if (userInfo != null) {
      int sex = userInfo.sex;
    }

    String suffix = "";
    String prefix = "";

    // prefix and suffix are empty, so the spans cover exactly the name: a five-character nick
    // gives start 0 and end 5.
    int nameStartPos = prefix.length() + 0;
    int nameEndPos = nameStartPos + name.length();

    // show game end fixer text
    if (isGameEnd) {
      gameEndfixTxt.setVisibility(View.VISIBLE);
    } else {
      gameEndfixTxt.setVisibility(View.GONE);
    }

    SpannableString spannableString = new SpannableString(prefix + name + suffix);
    // An empty name leaves the end at 0, and the text is set with no spans.
    if (nameEndPos > 0) {
      spannableString.setSpan(new CustomClickableSpan() {
        @Override
        public void onClick(View widget) {
          // Tapping the name posts an avatar-click event with the sender uid on the default
          // EventBus; what happens next is up to its subscribers.
          EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(senderUid, AnchorMemberAvatarClickEvent.From.message));
        }
      }, nameStartPos, nameEndPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), nameStartPos, nameEndPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    nameTextView.setText(spannableString);

    // update follow button
    if (needFollow) {
      followContainer.setVisibility(View.VISIBLE);
      followBtn.setTag(R.id.uid_tag, senderUid);
      updateFollowButton();
    } else {
      followContainer.setVisibility(View.GONE);
    }


    // The original image message is used when present; otherwise the image comes from the stored
    // record's content.
    Message.ImgMsg msg = chatModel.getOriginImgMsg();
    if (msg == null) {
      msg = chatModel.getMsgRecord().getContent().getImgMsg();
    }
    String url = ImageCommonUtil.getImageUrlForChatDefaultSize(msg.getImgUrl(), chatModel.getId());
    // render image
    float width = msg.getImgWidth() / VitualDom.getDensity();
    float height = msg.getImgHeight() / VitualDom.getDensity();

    float minScale = Math.min(maxImageSize / width, maxImageSize / height);
    minScale = Math.min(1.0f, minScale);

    float viewWidth = width * minScale;
    float viewHeight = height * minScale;

    // 最小尺寸
    float min = viewWidth < viewHeight ? minImageSizeAlt : minImageSize;
    // If both sides are under the minimum, the box becomes a maxImageSize square, e.g. 30x20
    // becomes 125x125. Otherwise each side is raised to at least min and truncated, so 125x62.5
    // becomes 125x62 and 125x20 becomes 125x50.
    if (viewWidth < min && viewHeight < min) {
      viewWidth = viewHeight = (int) maxImageSize;
    } else {
      viewWidth = (int) Math.max(viewWidth, min);
      viewHeight = (int) Math.max(viewHeight, min);
    }

    boolean isSending = chatModel.getState() == BaseChatModel.State.SENDING.ordinal();
    // The builder gets the raw pixel size for the image but the computed unit size for the view
    // box. The state listener reads chatModel on every call, so it follows later state changes of
    // the bound model.
    imageComponent = new ImageComponentBuilder()
        .setImageSize(msg.getImgWidth(), msg.getImgHeight())
        .setChatId(chatModel.getClientTid())
        .setImageUrl(url)
        .setClickListener(imageClickListener)
        .setStateListener(new ImageComponentBuilder.ImageMsgListener() {
          @Override
          public boolean isSending() {
            return chatModel != null ? chatModel.getState() == BaseChatModel.State.SENDING.ordinal() : false;
          }

          @Override
          public long getStartTime() {
            return chatModel != null ? chatModel.getLocalTimestamp() : System.currentTimeMillis();
          }
        })
        .buildView(0, 0, viewWidth, viewHeight);

    // add msg menu
    imageComponent.prop.onLongClickListener = new Prop.OnLongClickListener() {
      @Override
      public boolean onLongClick(ViewComponent component, Object userData) {
        return showMessageMenu();
      }
    };
    imgImageView.render(imageComponent);

    // The error icon shows only in the ERROR state; its listener is set on every render but can
    // only be reached while the icon is visible.
    if (chatModel.getState() == BaseChatModel.State.ERROR.ordinal()) {
      errorIv.setVisibility(View.VISIBLE);
    } else {
      errorIv.setVisibility(View.GONE);
    }

    errorIv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        String[] strings = {"重发", "删除"};

        ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
        // Stored in errorDialog so onDetachedFromWindow can close it.
        errorDialog = builder.setItems(strings, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case 0:
                MessageUtil.resendMessage(getContext(), chatModel);
                break;
              case 1:
                MessageUtil.deleteMessage(getContext(), chatModel);
                break;
            }

            dialog.dismiss();
          }
        }).create();
        errorDialog.show();
      }
    });

  }

  /**
   * Opens the viewer on the room's images around this message. It takes up to 128 rows of the same
   * group and type with id at or above this one, in ascending order, then fills up to 256 in total
   * with older rows.
   */
  private Prop.OnClickListener imageClickListener = new Prop.OnClickListener() {
    @Override
    public void onClick(ViewComponent component, Object userData) {
      MtaReporter.trackCustomEvent("chat_window_picmes_click");
      MtaReporter.trackCustomEvent("chat_window_picmes_detail_show");
      try {
        int index = 0;
        ArrayList<ImageDataBean> imageDataBeanList = new ArrayList<>();
        if (chatModel != null) {
          KaiheiRoomChatModel.KaiheiRoomChatDao dao = DatabaseHelper.getKaiheiRoomChatDao();
          List<KaiheiRoomChatModel> combineList = new ArrayList<>();

          List<KaiheiRoomChatModel> nextList = dao
              .queryBuilder()
              .orderBy("id", true)
              .limit(64l * 2)
              .where().ge("id", chatModel.getId()).and().eq("group_id", chatModel.getGroupId()).and()
              .eq("msg_type", chatModel.getMsgType())
              .query();

          // Example: if nextList has 40 rows, prevList may take up to 216.
          long queryLimit = 64l * 4 - (nextList == null ? 0 : nextList.size());
          List<KaiheiRoomChatModel> prevList = dao
              .queryBuilder()
              .orderBy("id", false)
              .limit(queryLimit)
              .where().lt("id", chatModel.getId()).and().eq("group_id", chatModel.getGroupId()).and()
              .eq("msg_type", chatModel.getMsgType())
              .query();
          if (prevList != null && prevList.size() > 0) {
            // prevList is read newest first, so reversing it makes the combined list run oldest to
            // newest before the newer rows are appended.
            Collections.reverse(prevList);
            combineList.addAll(prevList);
          }
          if (nextList != null && nextList.size() > 0) {
            combineList.addAll(nextList);
          }
          // The index defaults to the last entry; the loop moves it to the entry whose id matches
          // the bound message.
          index = combineList.size() - 1;

          for (int i = 0; i < combineList.size(); i++) {
            // This local shadows the field, which is why the match below uses
            // ExpertImageMessage.this.chatModel.
            BaseChatModel chatModel = combineList.get(i);
            Message.ImgMsg imgMsgForViewer = ((KaiheiRoomChatModel) chatModel).getImgMsgForViewer();
            ImageDataBean bean = new ImageDataBean();
            bean.setPreviewUrl(ImageCommonUtil.getImageUrlForChatDefaultSize(imgMsgForViewer.getImgUrl(), chatModel.getId()));
            bean.setUrl(ImageCommonUtil.getImageUrlForChat(imgMsgForViewer.getImgUrl(), 0, chatModel.getId()));
            bean.setImageWidth(imgMsgForViewer.getImgWidth());
            bean.setImageHeight(imgMsgForViewer.getImgHeight());
            imageDataBeanList.add(bean);
            if (chatModel.getId() == ExpertImageMessage.this.chatModel.getId()) {
              index = i;
            }
          }

        }

        // The thumbnail's screen position, together with the component size converted back to
        // pixels, gives the viewer its starting rectangle.
        int[] location = new int[2];
        imgImageView.getLocationOnScreen(location);
        float startX = location[0];
        float startY = location[1];
        float startWidth = imageComponent.width * VitualDom.getDensity();
        float startHeight = imageComponent.height * VitualDom.getDensity();

        ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, index, 0, imageDataBeanList, (int) startX, (int) startY, (int) startWidth, (int) startHeight, "chat_window_picmes_detail");

      } catch (Exception e) {
        TraceLogger.e(6, e.toString());
      }
    }
  };

  @Override
  public void setFragment(BaseFragment fragment) {
    this.fragment = fragment;
  }


  // implements user info view interface
  @Override
  public void renderIfAdminUser() {
  }

  @Override
  public void renderIfUidNotReady() {
    // A uid that is not ready is handled like an invalid one, and both leave the view as it is.
    renderIfUidInvalid();
  }

  @Override
  public void renderIfUidInvalid() {
  }

  @Override
  public void renderWithUserInfo(AllUserInfoModel userInfo) {
    // The profile is kept only if it belongs to the current sender, so a late callback for a
    // rebound row is ignored; the message re-renders either way.
    if (userInfo != null && chatModel != null && chatModel.getSendUid() == userInfo.uid) {
      this.userInfo = userInfo;
    }
    renderMessage();

  }

  @Override
  public boolean isViewContentEmpty() {
    // Always false, so this view never reports itself as empty.
    return false;
  }

  private void updateFollowButton() {
    int state = FriendDataManager.getInstance().getFollowState(senderUid);
    if (state == 2) {
      // is requesting
      followLoading.setVisibility(View.VISIBLE);
      // INVISIBLE rather than GONE keeps the button's space, so the row does not shift while the
      // loading view shows.
      followBtn.setVisibility(View.INVISIBLE);
      followBtn.setEnabled(false);
    } else {
      followLoading.setVisibility(View.GONE);
      followBtn.setVisibility(View.VISIBLE);

      FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(senderUid);
      if (info != null && info.follow) {
        followBtn.setEnabled(false);
        followBtn.setBackgroundResource(R.drawable.button_disable);
        followBtn.setTextColor(0x80ffffff);
        followBtn.setText("已关注");
      } else {
        // Sex 1 gives 关注他, sex 2 gives 关注她, and any other value, including a missing profile,
        // gives 关注TA.
        int sex = userInfo != null ? userInfo.sex : 0;
        followBtn.setEnabled(true);
        followBtn.setBackgroundResource(R.drawable.button_pink_red);
        followBtn.setTextColor(0xffffffff);
        followBtn.setText("关注" + (sex == 1 ? "他" : (sex == 2 ? "她" : "TA")));
        followBtn.setOnClickListener(followClickListener);

      }
    }
  }

  private void refreshFollowState() {
    updateFollowButton();
  }

  private OnClickListener followClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // A uid of 0 or below, as after binding a null model, makes the click do nothing.
      if (senderUid > 0) {

        // check state
        if (FriendDataManager.getInstance().getFollowState(senderUid) == 2) {
          Logger.e("AnchorGameImgMsg", "click follow, is ing - " + senderUid);
          return;
        }

        FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(senderUid);
        if (info == null || info.follow == false) {
          FriendProtocolUtil.follow(senderUid, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
              onFollowResponse((FollowRequest.ResponseInfo) result);
            }

            public void onFollowResponse(FollowRequest.ResponseInfo responseInfo) {
              refreshFollowState();
            }

            @Override
            public void onError(int errorCode, String msg) {
              refreshFollowState();
            }
          });
          // The button is refreshed right after sending to show the pending look, and again on
          // success or error to show the result.
          refreshFollowState();
        } else {
          Logger.e("AnchorGameImgMsg", "click follow, but already follow - " + senderUid);
          // Refreshing here turns a stale enabled button into the disabled 已关注 state.
          refreshFollowState();
        }
      }

    }
  };
}
