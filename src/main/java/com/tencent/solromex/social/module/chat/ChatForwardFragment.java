/*
 * Lets the user pick a recent one-to-one or group chat and forward a message or shared content to
 * it. syncRenderFirstScreen turns the arguments into forwardType and, for types 0 to 4, a
 * ChatModel to send. aSyncLoadDataAndPostNetReq loads the chat list into ForwardAdapter. Tapping a
 * row, or receiving a CreateAndForwardEvent, opens showConfirmDialog, which previews the content
 * and sends it according to forwardType when confirmed. forwardType also drives back handling and
 * onStop: type 2 closes the hosting ChatForwardActivity unless confirmed is set, and type 3
 * reports whether the share succeeded.
 */
package com.tencent.solromex.social.module.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.event.chat.CreateAndForwardEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.browser.share.ShareHelper;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.favorite.CommonShareView;
import com.tencent.solromex.social.module.group.GroupInviteFragment;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.group.widget.GroupSelectItemView;
import com.tencent.solromex.social.module.group.widget.GroupTitleView;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.search.InviteSearchFragment;
import com.tencent.solromex.social.module.share.CommonShareDialog;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;
import solromex.GameConf;
import solromex.GameMisc;
import solromex.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * syncRenderFirstScreen and aSyncLoadDataAndPostNetReq both call getArguments() without a null
 * check, so the fragment must be started with an arguments Bundle.
 */
public class ChatForwardFragment extends BaseTitleBarFragment {

    /**
     * Both DAOs are fetched once, when the instance is created. chatListDao feeds the recipient
     * list, and chatDao loads the message for forwardType 0.
     */
    private ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();

    private PullToRefreshListView listView;
    private long userId;
    /**
     * Set only by startForward, directly on the instance and not through the arguments. It
     * supplies the preview view and receives the chosen recipient for forwardType 10, and each use
     * checks it for null.
     */
    CommonShareDialog.ShareExtension shareCallback;

    /**
     * Reached through the generated binder. The id check keeps any other view routed here from
     * opening the contact search, which is started with from set to 0.
     */
    @OnClick(R.id.search_bar)
    public void onClick(View v) {
        if (v.getId() == R.id.search_bar) {
            MtaReporter.trackCustomEvent("chat_window_fwd_search");
            Bundle bundle = new Bundle();
            bundle.putInt("from", 0);
            startFragment(new InviteSearchFragment(), bundle, false, 2, true);
        }
    }

    /**
     * Created in initInflateViewInner, before the data load that fills it.
     */
    private ForwardAdapter adapter;

    /**
     * Entry point for custom-content forwarding. Type 10 makes showConfirmDialog show
     * shareExtension's header view and pass the chosen chat to shareExtension.onResult instead of
     * sending a message. popBackTo names the target of finishUntil after confirming.
     */
    public static void startForward(BaseFragmentActivity activity, CommonShareDialog.ShareExtension shareExtension, String popBackTo) {
        Bundle bundle = new Bundle();
        // custom share content
        bundle.putInt("type", 10);
        bundle.putString("pop_back_to", popBackTo);
        ChatForwardFragment fragment = new ChatForwardFragment();
        fragment.shareCallback = shareExtension;
        activity.startFragment(fragment, bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chatforward, null);
        infoContainer = root.findViewById(R.id.info_container);
        listView = (PullToRefreshListView) root.findViewById(R.id.listview);
        // The header holds the list description and the create-group entry; the -1 and -2 sizes
        // are MATCH_PARENT and WRAP_CONTENT.
        View headerView = inflater.inflate(R.layout.item_chatforward_head, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        listView.getRefreshableView().addHeaderView(headerView);
        descView = (TextView) headerView.findViewById(R.id.chatlist_desc);
        // This lookup replaces the value found in root above, so the click listener below is
        // attached to the header's info_container.
        infoContainer = headerView.findViewById(R.id.info_container);
        adapter = new ForwardAdapter();
        listView.setAdapter(adapter);
        // Starts GroupInviteFragment with action 4; the tracked event marks this as the create
        // path.
        infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("chat_window_fwd_create");
                final GroupInviteFragment fragment = new GroupInviteFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("action", 4);
                startFragment(fragment, bundle, true, 3, true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() maps list positions, which also count header rows, to items,
                // so positions are not passed to ForwardAdapter directly. A null result makes
                // showConfirmDialog do nothing.
                ChatListModel item = (ChatListModel) parent.getAdapter().getItem(position);
                showConfirmDialog(view.getContext(), item);

                MtaReporter.trackCustomEvent("chat_window_fwd_recent");
            }
        });
        return root;
    }

    /**
     * Builds and shows a dialog that previews the recipient and the content, and performs the
     * forward on the positive button. It reads forwardType, chatModel, shareGameId, shareCallback
     * and popBackTo, so it relies on syncRenderFirstScreen having run. A null chatListModel shows
     * nothing.
     */
    private void showConfirmDialog(final Context context, final ChatListModel chatListModel) {
        if (chatListModel != null) {
            ApolloDialog.Builder ib = new ApolloDialog.Builder(context);
            View confirmView = LayoutInflater.from(getContext()).inflate(R.layout.item_chatforward_confirm, null);
            AvatarRoundImageView avatarView = (AvatarRoundImageView) confirmView.findViewById(R.id.avatar);
            AvatarTextView nickView = (AvatarTextView) confirmView.findViewById(R.id.nick);
            GroupAvatarView groupAvatarView = (GroupAvatarView) confirmView.findViewById(R.id.avatar_group);
            GroupTitleView groupTitleView = (GroupTitleView) confirmView.findViewById(R.id.nick_group);
            TextView contentTx = (TextView) confirmView.findViewById(R.id.content);
            RoundedImageView contentImg = (RoundedImageView) confirmView.findViewById(R.id.content_image);
            FrameLayout contentCustom = (FrameLayout) confirmView.findViewById(R.id.custom_content_container);
            // Type 0 is a one-to-one chat whose groupId holds the peer's user id, and type 1 is a
            // group. Any other type leaves both header views as the layout defines them.
            switch (chatListModel.type) {
                case 0:
                    avatarView.setVisibility(View.VISIBLE);
                    nickView.setVisibility(View.VISIBLE);
                    groupAvatarView.setVisibility(View.GONE);
                    groupTitleView.setVisibility(View.GONE);
                    avatarView.setUserId(chatListModel.groupId);
                    nickView.setUserId(chatListModel.groupId);
                    break;
                case 1:
                    avatarView.setVisibility(View.GONE);
                    nickView.setVisibility(View.GONE);
                    groupAvatarView.setVisibility(View.VISIBLE);
                    groupTitleView.setVisibility(View.VISIBLE);
                    groupAvatarView.setGroupInfoId(chatListModel.groupId);
                    groupTitleView.bindGroup(chatListModel.groupId, 16, ResUtils.sAppTxtColor_6, 290);
                    break;
                default:
                    break;
            }

            // Type 10 content is drawn entirely by shareCallback; without a callback the custom
            // container is shown empty.
            if (forwardType == 10) {
                contentTx.setVisibility(View.GONE);
                contentImg.setVisibility(View.GONE);
                contentCustom.setVisibility(View.VISIBLE);
                if (shareCallback != null) {
                    View view = shareCallback.createHeaderView(getContext());
                    contentCustom.addView(view);
                }

            } else {
                // chatModel is null when loading or preparation failed. In that case -1 matches no
                // case and the default branch is taken.
                int chatMsgType = -1;
                if (chatModel != null) {
                    chatMsgType = chatModel.msgType;
                }
                switch (chatMsgType) {
                    // Game share shows title text above a 295 by 166 dp cover image. The title
                    // falls back from the share title to the game name, and both text and image
                    // url are empty when the game config is not cached.
                    case 27: {
                        // game share
                        contentTx.setVisibility(View.VISIBLE);
                        contentCustom.setVisibility(View.GONE);
                        contentImg.setVisibility(View.VISIBLE);
                        // A corner radius of 5 dp, converted to pixels through the display
                        // density.
                        contentImg.setCornerRadius(getResources().getDisplayMetrics().density * 5);
                        contentImg.getLayoutParams().width = (int) (295 * VitualDom.getDensity());
                        contentImg.getLayoutParams().height = (int) (166 * VitualDom.getDensity());
                        ((RelativeLayout.LayoutParams) contentImg.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.content);
                        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(shareGameId);
                        contentTx.setText(gameConf == null ? "" : TextUtils.isEmpty(gameConf.getShareMsgTitle()) ? gameConf.getGameName() : gameConf.getShareMsgTitle());
                        String url = gameConf == null ? "" : gameConf.getGameHomeBg();
                        url = CDNConstant.getCompleteUrl(url);
                        ImageLoadManager.getInstance().loadImage(contentImg, url, R.drawable.transparent, R.drawable.transparent);
                        break;
                    }
                    // The image thumbnail keeps the source aspect ratio and is scaled down so that
                    // neither side exceeds 210 dp. It is then raised to at least 120 dp per side,
                    // or made a 210 dp square if both sides were under 120 dp. forwardType 1 and 2
                    // build this message type.
                    case 2:
                        // image
                        contentTx.setVisibility(View.GONE);
                        contentCustom.setVisibility(View.GONE);
                        contentImg.setVisibility(View.VISIBLE);
                        contentImg.setCornerRadius(getResources().getDisplayMetrics().density * 5);
                        Message.ImgMsg imgMsg = chatModel.getImgMsgForViewer();
                        // screenWidth holds ScreenManager.getDensity(), which converts the dp
                        // limits below to pixels.
                        float screenWidth = ScreenManager.getDensity();
                        String thumbUrl = ImageCommonUtil.getImageUrlForChat(imgMsg.getImgUrl(), 256, chatModel.id);
                        int imgW = imgMsg.getImgWidth();
                        int imgH = imgMsg.getImgHeight();
                        float rate = 1f;
                        float maxSide = 210;
                        float minSide = 120;
                        maxSide *= screenWidth;
                        minSide *= screenWidth;
                        // rate never exceeds 1, so small images are not enlarged at this step; it
                        // shrinks the image until both sides fit within maxSide.
                        rate = Math.min(rate, maxSide / ((float) imgW));
                        rate = Math.min(rate, maxSide / ((float) imgH));
                        contentImg.getLayoutParams().width = (int) ((float) imgW * rate);
                        contentImg.getLayoutParams().height = (int) ((float) imgH * rate);
                        // Example at density 2 (maxSide 420, minSide 240): 1000x500 gives rate
                        // 0.42 and 420x210, which is not under 240 on both sides, so the height is
                        // raised to 240 for 420x240. 100x80 keeps rate 1, is under 240 on both
                        // sides, and becomes 420x420.
                        if (contentImg.getLayoutParams().width < minSide && contentImg.getLayoutParams().height < minSide) {
                            contentImg.getLayoutParams().width = contentImg.getLayoutParams().height = (int) maxSide;
                        } else {
                            contentImg.getLayoutParams().width = (int) Math.max(contentImg.getLayoutParams().width, minSide);
                            contentImg.getLayoutParams().height = (int) Math.max(contentImg.getLayoutParams().height, minSide);
                        }
                        contentImg.setImageUrl(thumbUrl, UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);
                        break;
                    // A web page share is previewed with the same card as common shares, built
                    // from its title and url.
                    case 29: {
                        // web page share
                        contentTx.setVisibility(View.GONE);
                        contentCustom.setVisibility(View.VISIBLE);
                        contentImg.setVisibility(View.GONE);
                        String title = chatModel.getMsgRecord().getContent().getWebpageShareMsg().getTitle();
                        String url = chatModel.getMsgRecord().getContent().getWebpageShareMsg().getUrl();
                        View view = commonShareView(getContext(), ShareHelper.buildShareMsg(title, url));
                        contentCustom.addView(view);
                        break;
                    }
                    // A news share goes through newsShareView, which previews its article key.
                    case 30:
                        // news share
                        contentTx.setVisibility(View.GONE);
                        contentCustom.setVisibility(View.VISIBLE);
                        contentImg.setVisibility(View.GONE);
                        contentCustom.addView(newsShareView(getContext(), chatModel.getMsgRecord().getContent().getNewsShareMsg()));
                        break;
                    case 20: {
                        // article
                        contentTx.setVisibility(View.GONE);
                        contentCustom.setVisibility(View.VISIBLE);
                        contentImg.setVisibility(View.GONE);
                        // The preview is built from the message's own article key.
                        View view = articleView(getContext(), chatModel.getMsgRecord().getContent().getArticleMsg().getArticleKey());
                        contentCustom.addView(view);
                        break;
                    }
                    // Common share content is passed straight to the card.
                    case 38:
                        // common share
                        contentTx.setVisibility(View.GONE);
                        contentCustom.setVisibility(View.VISIBLE);
                        contentImg.setVisibility(View.GONE);
                        contentCustom.addView(commonShareView(getContext(), chatModel.getMsgRecord().getContent().getCommonShareMsg()));
                        break;
                    // Any other message type, including text and the -1 of a missing chatModel,
                    // shows the summary that MessageUtil builds from the chat and the message.
                    default:
                        contentTx.setVisibility(View.VISIBLE);
                        contentCustom.setVisibility(View.GONE);
                        contentImg.setVisibility(View.GONE);
                        contentTx.setText(MessageUtil.getSummary(chatListModel, chatModel));
                        break;
                }
            }
            // MATCH_PARENT width and WRAP_CONTENT height inside the dialog.
            confirmView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            ib.setCustomView(confirmView);
            // On confirm, type 0 forwards the stored message. Type 10 tells shareCallback whether
            // the target is a group, and its id. Every other type sends the built message with
            // success and failure texts.
            ib.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MtaReporter.trackCustomEvent("chat_window_fwd_ok");
                    if (ChatForwardFragment.this.forwardType == 0) {
                        MessageUtil.forwardMessage(getContext(), chatListModel, chatModel);
                    } else if (ChatForwardFragment.this.forwardType == 10) {
                        if (shareCallback != null) {
                            shareCallback.onResult(chatListModel.type == 1, chatListModel.groupId);
                        }
                    } else {
                        MessageUtil.sendForward(getContext(), chatListModel, chatModel, "分享成功", "分享失败");
                    }
                    // After dismissing, type 2 asks whether to go back to the game instead of
                    // closing; every other type pops back to popBackTo.
                    dialog.dismiss();
                    if (forwardType == 2) {
                        // Set before the follow-up dialog so that onStop no longer closes the
                        // activity by itself; from here the dialog's buttons decide.
                        confirmed = true;
                        GameConf.GameListConf gameConf1 = ConfigUtil.getGameConfCached(shareGameId);
                        // Falls back to a generic name when the game config is not cached.
                        String gameName = gameConf1 != null ? gameConf1.getGameName() : "游戏";
                        ApolloDialog returnDialog = new ApolloDialog.Builder(ChatForwardFragment.this.getContext()).setTitle("是否返回" + gameName)
                                .setPositiveButton("留在" + ChatForwardFragment.this.getContext().getString(R.string.appname), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                        TaskJumpHelper.jump("messageList");
                                    }
                                })
                                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().moveTaskToBack(true);
                                        getActivity().finish();
                                    }
                                }).create();
                        // Outside taps and back cannot dismiss this dialog, so one of the two
                        // buttons must be chosen.
                        returnDialog.setCanceledOnTouchOutside(false);
                        returnDialog.setBackPressEnable(false);
                        returnDialog.show();
                    } else {
                        finishUntil(popBackTo);
                    }
                    // Reports a successful game share; onBackPressed sends the matching report
                    // with ifsuccess 0.
                    if (ChatForwardFragment.this.forwardType == 3) {
                        MtaReporter.trackCustomEvent("cgame_share", new Properties() {
                            {
                                put("gameid", ChatForwardFragment.this.shareGameId);
                                put("ifsuccess", 1);
                            }
                        }, true);
                    }
                }
            });
            // Cancelling only closes the dialog; the fragment stays open so another chat can be
            // chosen.
            ib.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MtaReporter.trackCustomEvent("chat_window_fwd_no");
                }
            });
            ib.create().show();
        }
    }

    /**
     * The static helpers chain a news share to its article key, the key to a common share message,
     * and that message to commonShareView.
     */
    public static View newsShareView(Context context, Message.NewsShareMsg newsShareMsg) {
        return articleView(context, newsShareMsg.getArticleKey());
    }

    /**
     * ArticleShareHelper converts the article key into a common share message.
     */
    public static View articleView(Context context, Common.ArticleKey articleKey) {
        return commonShareView(context, ArticleShareHelper.buildCommonShareMsg(articleKey));
    }

    /**
     * Builds a non-clickable preview card with its thumbnail reset, a rounded background, full
     * width and 110 dp height, centred horizontally. The caller must add it to a FrameLayout,
     * since its layout params are of that type.
     */
    public static View commonShareView(Context context, Common.CommonShareMsg commonShareMsg) {
        CommonShareView commonShareView = new CommonShareView(context);
        commonShareView.bind(commonShareMsg);
        commonShareView.resetThumb();
        commonShareView.setShareClickable(false);
        commonShareView.setBackgroundResource(R.drawable.round_5_color10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VitualDom.getPixelInt(110));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        commonShareView.setLayoutParams(layoutParams);
        return commonShareView;
    }

    /**
     * No database observers are kept; the chat list is read once in aSyncLoadDataAndPostNetReq.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("发送到");
        // The title bar's back button goes through onBackPressed so that the type 2 and type 3
        // handling applies; finishSelf runs only when that returns false.
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackPressed()) {
                    finishSelf();
                }
            }
        });
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    //消息转发
    // 0 chat message, 1 and 2 local image (2 offers to return to the game), 3 game share,
    // 4 game chat message, 10 custom content
    private int forwardType;
    /**
     * The create-group entry in the list header, set in initInflateViewInner.
     */
    private View infoContainer;
    /**
     * Header text that is made visible only after the query returns at least one chat.
     */
    private TextView descView;
    /**
     * The message to forward, loaded or built in syncRenderFirstScreen. It stays null for type 10,
     * and when loading, image preparation or parsing fails.
     */
    private ChatModel chatModel;
    /**
     * Defaults to ChatFragment's class name and is passed to finishUntil after a confirm of any
     * type but 2.
     */
    private String popBackTo;
    /**
     * Game id from the arguments, 0 if absent. It is used for game share content, the game name in
     * the return dialog, and the reports.
     */
    private int shareGameId;

    /**
     * Written into the image message by prepareLocalImage, so it must be read from the arguments
     * before that call.
     */
    private int jumpGameId;


    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        // Every argument is read before any content is built. Missing keys fall back to type 0,
        // chat id -1, game ids 0 and ChatFragment as the pop-back target.
        forwardType = getArguments().getInt("type", 0);
        long chatId = getArguments().getLong("chat_id", -1);
        String imageUrl = getArguments().getString("local_image_path");
        shareGameId = getArguments().getInt("share_game_id", 0);
        popBackTo = getArguments().getString("pop_back_to", ChatFragment.class.getName());
        jumpGameId = getArguments().getInt("jump_game_id", 0);

        if (forwardType == 0) {
            try {
                // Type 0 loads the existing message by id. With the default -1, or on any error,
                // chatModel stays null and the failure is only logged.
                chatModel = chatDao.queryBuilder().where().eq("id", chatId).queryForFirst();
            } catch (Exception e) {
                TraceLogger.e(6, e.toString());
            }
        } else if (forwardType == 1 || forwardType == 2) {
            // Local image types 1 and 2 build an image message from the file path.
            prepareLocalImage(imageUrl, shareGameId);
        } else if (forwardType == 3) {
            // Type 3 builds an unsent game share message (type 27) that holds shareGameId, with
            // message id 0, the current user as sender and client tid -1.
            chatModel = new ChatModel();
            chatModel.setMsgType(27);
            Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0L).setSendUid(AccountManager.getInstance().getUserId2())
                    .setMsgType(27).setContent(Message.MsgContent.newBuilder().setGameShareMsg(Message.GameShareMsg.newBuilder().setGameId(shareGameId).build())).setClientTid(-1);
            Message.MsgRecord record = builder.build();
            chatModel.setContent(record.toByteArray());
        } else if (forwardType == 4) {
            GameMisc.GameChatMsgRecord msgRecord = null;
            try {
                // Type 4 parses the game chat record that was passed as bytes. On failure
                // chatModel stays null and the method returns early.
                msgRecord = GameMisc.GameChatMsgRecord.parseFrom(getArguments().getByteArray("game_chat_msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msgRecord == null) {
                return;
            }
            chatModel = new ChatModel();
            chatModel.setMsgType(msgRecord.getMsgType());
            // Only text records (type 1) also copy their text into chatModel.text; the full
            // content is stored in every case.
            if (msgRecord.getMsgType() == 1) {
                chatModel.text = msgRecord.getContent().getTextMsg().getText();
            }
            Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0L).setSendUid(AccountManager.getInstance().getUserId2())
                    .setMsgType(msgRecord.getMsgType()).setContent(msgRecord.getContent()).setClientTid(-1);
            chatModel.setContent(builder.build().toByteArray());

        }
    }

    /**
     * Builds an image message (type 2) only when the path is non-empty and names an existing local
     * file; otherwise chatModel stays null. Width and height are read from the file so that the
     * confirm dialog can size the thumbnail.
     */
    private void prepareLocalImage(String imageUrl, int shareGameId) {
        if (!TextUtils.isEmpty(imageUrl) && ImageHelper.isLocalUrlAndFileExist(imageUrl)) {
            ImageUtils.ImageSize size = ImageUtils.getImageSize(imageUrl, true);
            chatModel = new ChatModel();
            chatModel.setMsgType(2);
            Message.ImgMsg msg = Message.ImgMsg.newBuilder().setImgUrl(imageUrl).setShareGameId(shareGameId).setJumpGameId(jumpGameId).setImgWidth(size.width).setImgHeight(size.height).build();
            Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder().setMsgId(0L).setSendUid(AccountManager.getInstance().getUserId2())
                    .setMsgType(2).setContent(Message.MsgContent.newBuilder().setImgMsg(msg)).setClientTid(-1);
            chatModel.setContent(builder.build().toByteArray());
        }
    }

    /**
     * The arguments are read in syncRenderFirstScreen instead.
     */
    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        userId = getArguments().getLong("user_id");
        try {
            // Lists one-to-one (type 0) and group (type 1) chats, pinned ones first and then
            // newest by local_timestamp, both in descending order.
            QueryBuilder<ChatListModel, Long> queryBuilder = chatListDao.queryBuilder();
            queryBuilder.orderBy("is_top", false).orderBy("local_timestamp", false);
            Where where = queryBuilder.where();
            where.eq("type", 0).or().eq("type", 1);

            List<ChatListModel> chatListModels = queryBuilder.query();
            // setItems posts the update to the UI thread, and descView is shown through
            // ThreadPool.postUI in the same way.
            adapter.setItems(chatListModels);
            if (chatListModels != null && chatListModels.size() > 0) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        descView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (SQLException e) {
            // A failed query is only logged, which leaves the list empty and descView unchanged.
            TraceLogger.e(8, e.toString());
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (forwardType == 2) {
            if (getActivity() instanceof ChatForwardActivity) {
                getActivity().moveTaskToBack(true);
                getActivity().finish();
                return true;
            }
        }
        if (forwardType == 3) {
            MtaReporter.trackCustomEvent("cgame_share", new Properties() {
                {
                    put("gameid", ChatForwardFragment.this.shareGameId);
                    put("ifsuccess", 0);
                }
            }, true);
        }
        return super.onBackPressed();
    }

    boolean confirmed;

    @Override
    public void onStop() {
        super.onStop();
        // Stopping a type 2 forward before it is confirmed closes ChatForwardActivity. The confirm
        // button sets confirmed, so this step is skipped after a confirm.
        if (forwardType == 2 && !confirmed) {
            if (getActivity() instanceof ChatForwardActivity) {
                getActivity().moveTaskToBack(true);
                getActivity().finish();
            }
        }

    }

    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleID) {

    }

    /**
     * Builds a minimal ChatListModel holding only the event's id and type, and opens the same
     * confirmation as a row tap, with mActivity as the dialog context.
     */
    public void onEventMainThread(final CreateAndForwardEvent event) {
        if (event != null) {
            showConfirmDialog(mActivity, new ChatListModel() {{
                groupId = event.id;
                type = event.type;
            }});
        }
    }

    /**
     * Provides rows for the recipient list. Types 0 and 1 get their own layouts and holders, and
     * getItemViewType returns the chat type so that a recycled row matches its type.
     */
    private static class ForwardAdapter extends BaseAdapter {

        public ArrayList<ChatListModel> items;

        public void setItems(List<ChatListModel> datas) {
            // Copies the list, so later changes by the caller do not affect the rows. A null list
            // would throw here. The update is posted because this is called from the async load.
            final ArrayList<ChatListModel> copy = new ArrayList<>(datas);
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    items = copy;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getModelAt(position);
        }

        public ChatListModel getModelAt(int position) {
            // Positions past the end, or before any items are set, give null.
            return items != null && position < items.size() ? items.get(position) : null;
        }

        /**
         * One holder per row; only the member that matches the row type is set.
         */
        static class ViewHolder {
            ContactViewHolder contactHolder;
            GroupViewHolder groupHolder;
        }

        static class ContactViewHolder {

            AvatarRoundImageView avatarView;
            AvatarTextView nickView;
        }

        static class GroupViewHolder {

            GroupSelectItemView selectView;
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Allows view type values 0 to 8; getItemViewType must stay within that range.
            return 9;
        }

        @Override
        public int getItemViewType(int position) {
            ChatListModel model = getModelAt(position);
            if (model != null) {
                return model.type;
            }
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ChatListModel model = getModelAt(i);
            if (model != null) {
                // A new row is inflated only when none is recycled; each row is 71 dp high.
                if (view == null) {
                    switch (model.type) {
                        case 0:
                            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chatforward, null);
                            view.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (71 * ScreenManager.getDensity())));
                            ViewHolder contactRowHolder = new ViewHolder();
                            contactRowHolder.contactHolder = new ContactViewHolder();
                            contactRowHolder.contactHolder.avatarView = (AvatarRoundImageView) view.findViewById(R.id.avatar);
                            contactRowHolder.contactHolder.nickView = (AvatarTextView) view.findViewById(R.id.nick);
                            view.setTag(contactRowHolder);

                            break;
                        case 1:
                            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chatforward_group, null);
                            view.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (71 * ScreenManager.getDensity())));
                            ViewHolder groupRowHolder = new ViewHolder();
                            groupRowHolder.groupHolder = new GroupViewHolder();
                            groupRowHolder.groupHolder.selectView = (GroupSelectItemView) view.findViewById(R.id.nick);
                            view.setTag(groupRowHolder);
                            break;
                        default:

                            break;

                    }
                }
                if (view != null) {
                    // The tag set at inflation holds the sub-holder for the row type, and the null
                    // checks skip a missing one.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    switch (model.type) {
                        case 0:
                            if (holder.contactHolder != null) {
                                if (holder.contactHolder.avatarView != null) {
                                    holder.contactHolder.avatarView.setUserId(model.groupId);
                                }
                                if (holder.contactHolder.nickView != null) {
                                    holder.contactHolder.nickView.setUserId(model.groupId);
                                }
                            }
                            break;
                        case 1:
                            if (holder.groupHolder != null) {
                                if (holder.groupHolder.selectView != null) {
                                    // Uses the same bindGroup arguments as the group header in the
                                    // confirm dialog.
                                    holder.groupHolder.selectView.bindGroup(model.groupId, 16, ResUtils.sAppTxtColor_6, 290);

                                }
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
            return view;
        }
    }
}
