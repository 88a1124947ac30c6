/*
 * Shows a slide-up dialog where the user picks a gift from paged gift configs, sees or chooses the
 * receiver, and sends that gift in combos. The coin balance comes from a background wallet query
 * and then from a wallet observer, and the shown amount is that balance minus the cost of the
 * gifts counted in the current combo. Combo taps raise giftCount, and sendGift turns the whole
 * count into one request: a room command when the room manager has a game core, otherwise an
 * anchor gift request. Most interactions call sendGift first, so a pending combo is flushed before
 * the dialog state changes. The setters for single mode, follow source and receiver must run
 * before the dialog is first created, because onCreate reads them.
 */
package com.tencent.solromex.social.module.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.Chat;
import solromex.Room;
import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as the gift pages' select listener, so picking a gift in any page lands in onGiftSelected.
 */
public class GiftDialog extends SlideUpDialog implements GiftPageView.OnGiftSelectListener {
    /**
     * Used for inflating, for the receiver adapter, and cast to BaseFragmentActivity when opening
     * the personal page or task screen, so the caller has to pass such an activity for those
     * clicks to work.
     */
    public Context context;
    FrameLayout selectReceiverContainer;
    ClickGiftButtonView giftButton;
    CommonButtonTextView sendButton;
    ShopConfOuterClass.GiftConf selectedGift;
    private long roomId;
    /**
     * Defaults to the anchor uid read when the dialog object is built; setReceiverUid only
     * replaces it with a positive uid, and switchReceiver replaces it when a list row is tapped.
     */
    long receiverUid = AnchorRoomManager.getInstance().getAnchorUid2();
    /**
     * Read only in bindUser, so changing it after onCreate has no effect on the layout already
     * built.
     */
    private boolean singleMode = true;//false展示与会者列表，true展示单个用户
    private ViewPager giftPager;
    private ImageView selectReceiverBg;
    private ImageView selectReceiverArrow;
    private RecyclerView onlineRecycler;
    private ReceiverAdapter receiverAdapter;
    private GiftPagerAdapter pagerAdapter;
    private View moneyBg;
    private View moneyIcon;
    private TextView moneyText;
    private CommonButtonTextView homePageButton;
    ClickGiftEffectView effectView;
    /**
     * Last known coin count, written by the wallet observer, the initial background query and the
     * send callbacks; pending combo cost is never subtracted here, only in the displayed text.
     */
    int gameCoinBalance = 0;
    private ViewGroup singleContainer;
    private ViewGroup selectContainer;
    private AvatarSexImageView sexImage;
    private AvatarRoundImageView avatarImage;
    private UserRelationView relationView;
    private AvatarSexImageView singleSexImage;
    private AvatarRoundImageView singleAvatar;
    private AvatarTextView nickText;
    private AvatarMedalImageView medalImage;
    private AvatarTextView singleNickText;
    private AvatarMedalImageView singleMedal;
    private ImageView closeIcon;
    private View clickCloseView;
    private int followSource;
    /**
     * Starts true so that only the first updateMoneyText call schedules the background width sync.
     */
    private boolean widthPending = true;
    /**
     * Number of gifts counted in the running combo; only allowCombo raises it and onSendFinished
     * resets it, and sendGift does nothing while it is zero.
     */
    private int giftCount = 0;//当前连击次数
    /**
     * Set while a send request is in flight, so further sendGift calls are ignored until
     * onSendFinished clears it.
     */
    private boolean sending = false;
    public View dialogView;


    /**
     * 金币变化监听
     */
    IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        // Keeps the balance live: only the first model of a non-empty update is used, an empty
        // list or a null first entry leaves the balance unchanged, and the text is redrawn with
        // the current combo cost subtracted.
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> walletModels) {
            if (walletModels.size() > 0 && walletModels.get(0) != null) {
                gameCoinBalance = walletModels.get(0).gameCoinNum;
                updateMoneyText(selectedGift);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Every click through this listener first runs the shared logic in GiftClickListener.onClick,
     * which hides the receiver list and flushes any pending combo before the case below runs.
     */
    private GiftClickListener clickListener = new GiftClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                // Toggles the receiver list; GiftClickListener skips its hide step for this view,
                // otherwise the list would be hidden and then immediately shown again here.
                case R.id.select_revicer_bg: {
                    if (selectReceiverContainer.getVisibility() != View.VISIBLE) {
                        selectReceiverContainer.setVisibility(View.VISIBLE);
                    } else {
                        hideReceiverList();
                    }
                    break;
                }
                // By this point onClick has already sent any earlier combo, so this tap starts a
                // fresh one.
                case R.id.btn_send: {
                    if (selectedGift != null) {
                        int price = selectedGift.getPrice();
                        // Checks for at least one gift; for example a balance of 50 with a price
                        // of 60 shows the insufficient balance toast and leaves the buttons
                        // unchanged.
                        if (gameCoinBalance >= price) {
                            sendButton.setVisibility(View.INVISIBLE);
                            // Swaps the send button for the combo button and plays the effect;
                            // giftCount is not raised here, so what actually gets sent depends on
                            // allowCombo accepting taps.
                            effectView.show(AccountManager.getInstance().getUserId2(),
                                    receiverUid, selectedGift.getId());
                            giftButton.triggerCombo();
                            giftButton.setVisibility(View.VISIBLE);
                            updateMoneyText(selectedGift);
                        } else {
                            CustomToastView.showToastView("乐贝余额不足");
                        }
                    } else {
                        CustomToastView.showToastView("请选择一个要赠送的礼物");
                    }
                    break;
                }
                case R.id.icon_close: {
                    dismiss();
                    break;
                }
                // Does nothing when there is no positive receiver; otherwise the dialog closes
                // before the personal page opens.
                case R.id.gift_single_user_home_page: {
                    if (receiverUid > 0) {
                        dismiss();
                        PersonalFragment.launchByUid(receiverUid, (BaseFragmentActivity) context);
                    }
                    break;
                }
                // The money area opens the task screen, after closing the dialog.
                case R.id.money_bg:
                case R.id.money_text:
                case R.id.money_icon: {
                    dismiss();
                    TaskFragment.show((BaseFragmentActivity) context);
                    break;
                }
            }

        }
    };

    /**
     * Uses a fade animation style; the view tree is built later in onCreate, not here.
     */
    public GiftDialog(Context context) {
        super(context, R.style.common_dialog_fade_animate);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater)context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and handed to the slide-up base as the animated view, sliding
        // to a 0.65 fraction.
        View contentView = layoutInflater.inflate(R.layout.dialog_gift_list, null);
        setAnimatedView(contentView);
        setSlideFraction(0.65f);
        setContentView(contentView);
        // Must be stored before initViews, because initViews ends in bindUser, which walks
        // dialogView to attach touch listeners.
        dialogView = contentView;
        initViews();
    }

    /**
     * Read when a gift is sent, so unlike the other setters it can still be changed after the
     * dialog is shown.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /**
     * Passed to the relation view in initViews, so it must be set before the dialog is created.
     */
    public void setFollowSource(int followSource) {
        this.followSource = followSource;
    }

    /**
     * A zero or negative uid is ignored, keeping the anchor uid default.
     */
    public void setReceiverUid(long receiverUid) {
        if (receiverUid > 0) {
            this.receiverUid = receiverUid;
        }
    }

    /**
     * Finds the views, wires the click listeners, sets up the combo rules, starts the balance load
     * and finally binds the receiver from the local user cache.
     */
    private void initViews() {
        giftPager = findViewById(R.id.gift_pager);
        sendButton = findViewById(R.id.btn_send);
        closeIcon = findViewById(R.id.icon_close);
        sexImage = findViewById(R.id.sex);
        avatarImage = findViewById(R.id.avatar);
        singleContainer = (ViewGroup)findViewById(R.id.gift_top_container_single);
        selectContainer = (ViewGroup)findViewById(R.id.gift_top_container_select);
        homePageButton = findViewById(R.id.gift_single_user_home_page);
        relationView = findViewById(R.id.gift_single_user_relation);
        relationView.setFollowSource(followSource);
        singleSexImage = findViewById(R.id.gift_single_sex);
        singleNickText = findViewById(R.id.gift_single_nick);
        singleAvatar = findViewById(R.id.gift_single_avatar);
        singleMedal = findViewById(R.id.gift_single_medal);
        selectReceiverArrow = findViewById(R.id.select_revicer_arrow);
        selectReceiverContainer = (FrameLayout)findViewById(R.id.select_reciver_container);
        onlineRecycler = findViewById(R.id.online_recycler);
        moneyText = findViewById(R.id.money_text);
        moneyIcon = findViewById(R.id.money_icon);
        moneyBg = findViewById(R.id.money_bg);
        clickCloseView = findViewById(R.id.click_close);

        nickText = findViewById(R.id.nick);
        medalImage = findViewById(R.id.gift_choose_medal);
        effectView = (ClickGiftEffectView)findViewById(R.id.effect_view);
        giftButton = (ClickGiftButtonView)findViewById(R.id.gift_btn);

        selectReceiverBg = findViewById(R.id.select_revicer_bg);
        closeIcon.setOnClickListener(clickListener);
        homePageButton.setOnClickListener(clickListener);
        selectReceiverBg.setOnClickListener(clickListener);

        giftButton.setGiftEffect(effectView);
        sendButton.setOnClickListener(clickListener);
        moneyIcon.setOnClickListener(clickListener);
        moneyText.setOnClickListener(clickListener);
        moneyBg.setOnClickListener(clickListener);

        // Tapping the dimmed area first only closes an open receiver list; a second tap flushes
        // any pending combo and dismisses the dialog.
        clickCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideReceiverList()) {
                    return;
                }
                sendGift();
                dismiss();
            }
        });
        //combo逻辑
        giftButton.setComboClickListener(new ClickGiftButtonView.ComboClickListener() {
            // Called for each combo tap; a tap is accepted only while a gift is selected, there is
            // a positive receiver, and the balance covers every gift counted so far plus this one.
            @Override
            public boolean allowCombo() {
                if (selectedGift != null && receiverUid > 0) {
                    // With a balance of 100, a price of 30 and giftCount 2, left is 100 minus 3
                    // times 30, which is 10, so the count becomes 3 and the text shows 10; the
                    // next tap gives 100 minus 120, below zero, so it is refused.
                    int left = gameCoinBalance - (giftCount + 1) * selectedGift.getPrice();
                    if (left >= 0) {
                        giftCount++;
                        updateMoneyText(selectedGift);
                        return true;
                    } else {
                        // On refusal the gifts already counted are sent at once rather than
                        // waiting for the timeout, then the toast is shown.
                        sendGift();
                        CustomToastView.showToastView("乐贝余额不足");
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void onComboTimeout() {
                // When the combo window ends, the counted gifts are sent as one request.
                Logger.e("gift", "buttonView on Time Up");
                sendGift();
            }
        });


        // Registered here and removed in dismiss, so the balance follows wallet changes while the
        // dialog is open.
        DatabaseHelper.getWalletDao().registerObserver(walletObserver);
        // The wallet query runs off the UI thread and its result is posted back to the UI thread;
        // if no wallet row exists the balance stays 0.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                //从数据库读取当前用户的金币数
                final WalletModel wallet = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (wallet != null) {
                            gameCoinBalance = wallet.gameCoinNum;
                            updateMoneyText(selectedGift);
                        }
                    }
                });
            }
        });


        // Synchronous read from the local cache; if it returns null, bindUser returns early,
        // leaving the gift pager without an adapter and neither header configured.
        AllUserInfoModel cachedUserInfoSync = UserInfoManager.getLocalUserInfo(receiverUid);
        bindUser(cachedUserInfoSync);

    }


    /**
     * Fills the gift pages and then lays out either the single-receiver header or the selectable
     * header with its member list, depending on singleMode.
     */
    private void bindUser(AllUserInfoModel model) {
        if (model == null) {
            return;
        }

        List<ShopConfOuterClass.GiftConf> giftItems = ShopConfigUtil.getChatRoomGiftConfList();

        pagerAdapter = new GiftPagerAdapter(giftItems);
        giftPager.setAdapter(pagerAdapter);
        // Keeps every page alive, so switching pages does not rebuild gift views or lose their
        // selection state.
        giftPager.setOffscreenPageLimit(pagerAdapter.getCount());
        pagerAdapter.setSelectListener2(this);

        if (singleMode) {
            singleContainer.setVisibility(View.VISIBLE);
            selectContainer.setVisibility(View.GONE);
            singleAvatar.setUserId(model.uid);
            singleAvatar.setClickJumpPersonalPage(true);
            singleSexImage.setUserId(model.uid);
            singleNickText.setUserId(model.uid);
            singleNickText.setClickJumpPersonalPage(true);
            singleMedal.setUserId(model.uid);
            FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(model.uid);
            // The follow control is hidden only for a friend already followed; otherwise it is
            // shown and bound to this uid.
            if (friendInfoModel != null && friendInfoModel.follow) {
                relationView.setVisibility(View.GONE);
            } else {
                relationView.setVisibility(View.VISIBLE);
                relationView.setUserId(model.uid);
            }
            //隐藏单项选择模式下无用的 divider box 和 arrow
            selectReceiverArrow.setVisibility(View.GONE);
            selectReceiverBg.setVisibility(View.GONE);
        } else {
            singleContainer.setVisibility(View.GONE);
            selectContainer.setVisibility(View.VISIBLE);
            sexImage.setUserId(model.uid);
            avatarImage.setUserId(model.uid);
            nickText.setUserId(model.uid);
            medalImage.setUserId(model.uid);

            selectReceiverArrow.setVisibility(View.VISIBLE);
            selectReceiverBg.setVisibility(View.VISIBLE);
            receiverAdapter = new ReceiverAdapter(context);
            onlineRecycler.setAdapter(receiverAdapter);
            onlineRecycler.setLayoutManager(new LinearLayoutManager(context));
            // Receivers come from the game room's member uids when a game core exists, otherwise
            // from a copy of the anchor seat list.
            final List<Long> uids = new ArrayList<>();
            if (RoomManager.getInstance().getGameCore() != null) {
                Collection<Long> roomMembers = RoomManager.getInstance().getGameCore().getRoomInfo().getAllUids();
                uids.addAll(roomMembers);
            } else {
                List<AnchorRoomManager.SeatInfo> members = AnchorRoomManager.getInstance().getSeatList();
                if (members != null && members.size() > 0) {
                    ArrayList<AnchorRoomManager.SeatInfo> seatInfos = new ArrayList<>(members);
                    for (AnchorRoomManager.SeatInfo roomMember : seatInfos) {
                        uids.add(roomMember.uid);
                    }
                }
                // When the anchor room is open, the anchor uid goes first in the list.
                if (AnchorRoomManager.getInstance().isOpenStatus()) {
                    uids.add(0, AnchorRoomManager.getInstance().getAnchorUid2());
                }
            }
            // With exactly one candidate the selector is made INVISIBLE rather than GONE, so the
            // header keeps its layout space.
            if (uids.size() == 1) {
                //列表只有一个人时隐藏选择入口
                selectReceiverBg.setVisibility(View.INVISIBLE);
                selectReceiverArrow.setVisibility(View.INVISIBLE);
            }
            // The list can still be opened by tapping the receiver header, since those views keep
            // their click listener.
            receiverAdapter.setDatas(uids);
        }
        //由于数据更改view结构，需要更新touchView
        setTouchListenerRecursive(dialogView);
    }


    @Override
    public void onGiftSelected(int position, ShopConfOuterClass.GiftConf item) {
        // The pending combo belongs to the old gift, so it is flushed before selectedGift changes,
        // because sendGift reads both selectedGift and giftCount.
        hideReceiverList();
        sendGift();
        selectedGift = item;
        sendButton.setBackground(ResUtils.getDrawable(R.drawable.button_gradient_pink));
        sendButton.setTextColor(ResUtils.sAppTxtColor_9);
    }

    /**
     * 只要是dialog构造出来的view都要初始化touch事件
     *
     * @param v
     */
    public void setTouchListenerRecursive(View v) {
        // Excluded views and all their children get no hide-on-touch listener: touches inside the
        // list must not close it before a row click, the header toggles the list itself, and the
        // dimmed area has its own close logic.
        if (v == selectReceiverContainer
                || v == selectReceiverBg
                || v == nickText
                || v == medalImage
                || v == selectReceiverArrow
                || v == avatarImage
                || v == sexImage
                || v == clickCloseView
        ) {
            return;
        }
        // Replaces any touch listener the view already had, and is set again on each call, which
        // bindUser makes after the view tree changes.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideReceiverList();
                // Returning false lets the touch go on to the view's normal click handling.
                return false;
            }
        });
        // Recurses through every descendant, so views nested at any depth get the listener unless
        // an excluded ancestor stops the walk.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setTouchListenerRecursive(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * 向房间里面的人发送礼物
     */
    final void sendGift() {
        // Needs a selected gift and at least one counted gift, and no request in flight; any other
        // call does nothing, which is why callers can call it freely.
        if (selectedGift != null && giftCount > 0 && !sending) {
            // Set before the request so combo timeouts or clicks arriving meanwhile do not send a
            // second request for the same count.
            sending = true;
            saveLastSendUid(receiverUid);
            Logger.d("gift", "roomId " + roomId + " send " + giftCount + " gift to " + receiverUid);
            giftButton.setVisibility(View.INVISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
            // Kept in a local so the callbacks charge the gift that was sent even if the selection
            // changes before they run.
            final ShopConfOuterClass.GiftConf gift = selectedGift;
            if (RoomManager.getInstance().getGameCore() != null) {
                Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                Room.GiveGiftReq giveGiftReq = Room.GiveGiftReq.newBuilder().setGiftId(gift.getId())
                        .setNum(giftCount).setRecvUid(receiverUid).build();
                builder.setGiveGiftReq(giveGiftReq);
                Logger.d("gift", "send roomId :" + RoomManager.getInstance().getGameCore().getRoomKey().getRoomId());
                // The whole combo goes out as one request whose number field is giftCount.
                RoomManager.getInstance().getGameCore().getRoomCmdHandler().doRoomCmd(RoomManager.getInstance().getGameCore().getRoomId(),
                        RoomManager.getInstance().getGameCore().getRoomKey(), 0x1d, builder.build(),
                        new IResultListener<DoRoomCmdRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(DoRoomCmdRequest.ResponseInfo result) {
                                handleRoomResponse(result);
                            }

                            public void handleRoomResponse(DoRoomCmdRequest.ResponseInfo result) {

                                Logger.d("gift", "send kaihei room suc");

                                // Asks for fresh assets, and meanwhile subtracts the cost locally
                                // so the display is right before the refresh arrives.
                                ShopProtocolUtil.getAssetsRequest(false, true, true, null);

                                // Must run before onSendFinished, which resets giftCount; for
                                // example 3 gifts at 20 take 60 off the balance.
                                gameCoinBalance = gameCoinBalance - giftCount
                                        * gift.getPrice();
                                onSendFinished();

                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                CustomToastView.showToastView("送礼失败");
                                onSendFinished();
                            }
                        });
            } else {
                // Without a game core the gift is sent through the anchor protocol using the room
                // id given by setRoomId.
                AnchorProtocolUtil.giveGiftRequest(roomId, receiverUid, gift.getId(), giftCount,
                        new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                                handleChatResponse(result);
                            }

                            public void handleChatResponse(DoChatCmdRequestBase.ResponseInfo result) {
                                Logger.d("gift", "send success");
                                if (result != null && result.response != null && result.response.hasChatCmdRsp()) {
                                    final Chat.GiveGiftCmdRsp giveGiftCmdRsp = result.response.getChatCmdRsp().getGiveGiftCmdRsp();
                                    Logger.e("gift", giveGiftCmdRsp.toString());
                                    // The balance is only updated from this response when the
                                    // change type is 2. For any other type, the combo state is
                                    // reset without changing the balance.
                                    if (giveGiftCmdRsp.getChangeMoneyType() == 2) {
                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The database write runs on a background thread; a
                                                    // missing wallet row is created for the current user
                                                    // before saving the new coin count.
                                                    WalletModel.WalletDao userAssetDao = DatabaseHelper.getWalletDao();
                                                    WalletModel walletModel = userAssetDao.queryWalletInfo(AccountManager.getInstance().getUserId2());
                                                    if (walletModel == null) {
                                                        walletModel = new WalletModel();
                                                        walletModel.userId = AccountManager.getInstance().getUserId2();
                                                    }
                                                    // Stores the server's coin count as the current
                                                    // balance rather than subtracting locally.
                                                    walletModel.gameCoinNum = giveGiftCmdRsp.getCurMoneyNum();
                                                    userAssetDao.insertOrUpdate(walletModel);
                                                } catch (Exception e) {

                                                    Logger.d("gift", "update walletModel failed " + e.getMessage());

                                                    // 请求最新的walletModel
                                                    ShopProtocolUtil.getAssetsRequest(false, true, true, null);
                                                }
                                                // After the write, whether it succeeded or not, the
                                                // balance is set on the UI thread from the response
                                                // and the combo state is reset.
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        gameCoinBalance = giveGiftCmdRsp.getCurMoneyNum();
                                                        onSendFinished();
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        // Any response without the expected chat payload also ends
                                        // the send, so the buttons are never left disabled.
                                        onSendFinished();
                                    }
                                } else {
                                    onSendFinished();
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {

                                Logger.d("gift", "send fail " + errCode);

                                CustomToastView.showToastView("送礼失败");
                                onSendFinished();
                            }
                        });
            }
        }
    }

    /**
     * Runs on every send outcome; it enables the send button, clears the count and redraws the
     * full balance, and clears the sending flag last.
     */
    private void onSendFinished() {
        sendButton.setEnabled(true);
        giftCount = 0;
        updateMoneyText(selectedGift);
        sending = false;
    }

    /**
     * 记住最后一次送礼物的对象
     *
     * @param uid
     */
    private void saveLastSendUid(long uid) {
        // Stored in the per-user preferences under a fixed key; when those preferences are not
        // available the uid is not saved.
        SharePreferenceManager.CustomSharePreference sp = SharePreferenceManager.getInstance().getUserSP();
        if (sp != null) {
            sp.putLong("last_gift_send_uid", uid);
        }
    }


    /**
     * 切换礼物送给的对象
     *
     * @param switchUid
     */
    private void switchReceiver(long switchUid) {
        // Tapping the current receiver changes nothing; otherwise the header is rebound and the
        // list redrawn so the highlight moves to the new row.
        if (switchUid != receiverUid) {
            receiverUid = switchUid;
            sexImage.setUserId(receiverUid);
            avatarImage.setUserId(receiverUid);
            nickText.setUserId(receiverUid);
            medalImage.setUserId(receiverUid);
            if (receiverAdapter != null) {
                receiverAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void dismiss() {
        // Removes the wallet observer so the closed dialog no longer gets balance updates.
        super.dismiss();
        if (walletObserver != null) {
            DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
        }
    }

    //隐藏下拉菜单
    final boolean hideReceiverList() {
        // Returns whether the list was open, which lets the dimmed-area tap close just the list
        // and stop there.
        if (selectReceiverContainer.getVisibility() == View.VISIBLE) {
            selectReceiverContainer.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    private void updateMoneyText(ShopConfOuterClass.GiftConf selectedGift) {
        // Shows the balance minus the cost of the counted combo; for example a balance of 500 with
        // 2 gifts at 100 shows 300, and with no gift selected the full balance is shown.
        int usedMoney = 0;
        if (selectedGift != null) {
            usedMoney = giftCount * selectedGift.getPrice();
        }
        moneyText.setText(String.valueOf(Utils.generateNumberShownString(gameCoinBalance - usedMoney)));
        // Only the first call schedules this; later number changes do not resize the background
        // again.
        if (widthPending) {
            //设置完数字，需要等待布局重新绘制moneyText，获取正确的width再更新moneyBg的宽度
            moneyText.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to run after the text view has been laid out with the new number, so
                    // the background takes the measured width instead of an old one.
                    moneyBg.getLayoutParams().width = moneyText.getWidth();
                    moneyBg.setLayoutParams(moneyBg.getLayoutParams());
                }
            });
            widthPending = false;
        }
    }

    //房间礼物切换赠送对象
    class ReceiverAdapter extends BaseListAdapter2 {

        /**
         * Lists candidate receiver uids for the selectable header, with a single row type and no
         * header or footer.
         */
        public ReceiverAdapter(Context context) {
            super(context);

        }

        @Override
        public int getViewType(Object data, int position) {
            // Every row uses view type 0.
            return resolveViewType((Long) data, position);
        }

        public int resolveViewType(Long data, int position) {
            return 0;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Each row shows sex, avatar, nickname and medal for one uid.
            return new BaseViewHolder<Object>(mLayoutInflater.inflate(R.layout.view_select_reciver, parent, false)) {
                private AvatarSexImageView sexView;
                private AvatarRoundImageView avatarView;
                private AvatarTextView nickView;
                private AvatarMedalImageView medalView;

                @Override
                protected void bind(Object o, int position) {
                    bindItem((Long)o, position);
                }

                @Override
                public void initView(View view) {
                    sexView = this.findViewById(R.id.sex);
                    avatarView = this.findViewById(R.id.avatar);
                    nickView = this.findViewById(R.id.nick);
                    medalView = this.findViewById(R.id.gift_choose_item_medal);
                }

                protected void bindItem(Long uid, int position) {
                    sexView.setUserId(uid);
                    avatarView.setUserId(uid);
                    nickView.setUserId(uid);
                    medalView.setUserId(uid);
                    // The boxed uid is unboxed for this comparison, so it compares values; the
                    // current receiver's nickname gets the highlight color and every other row
                    // gets white.
                    if (uid == GiftDialog.this.receiverUid) {
                        nickView.setTextColor(ResUtils.sAppTxtColor_1);
                    } else {
                        nickView.setTextColor(Color.WHITE);
                    }
                }
            };
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            // Returns null; no header view is created by this adapter.
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public void onItemClick(Object data, int position, View v) {
            // A row tap switches the receiver and closes the list; this path does not go through
            // GiftClickListener, so no pending combo is sent here.
            onReceiverClick((Long)data, position, v);
        }

        public void onReceiverClick(Long data, int position, View v) {
            Long uid = data;
            switchReceiver(uid);
            hideReceiverList();
        }
    }

    /**
     * Shared click wrapper: subclasses put the per-view action in onViewClick, which runs after
     * the common steps.
     */
    abstract class GiftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Every other view closes the list; the header is skipped because its own case toggles
            // the list.
            if (v != selectReceiverBg) {
                //所有的view点击都需要隐藏下拉菜单
                hideReceiverList();
            }
            // Flushes any pending combo before the specific action, so for example tapping close
            // sends the counted gifts and then dismisses.
            sendGift();
            onViewClick(v);
        }

        public abstract void onViewClick(View view);

    }


}
