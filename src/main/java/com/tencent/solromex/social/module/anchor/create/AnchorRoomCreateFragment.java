/*
 * Builds the screen for creating a party room, or in modify mode for editing an existing one, from
 * theme, game, background and intro lists read from config. initOnActivityCreated reads the
 * arguments, picks starting theme and background indices (random in create mode, matched by id in
 * modify mode), wires the two recyclers and the intro editor, then calls loadItems, which fills
 * the item lists and hands them to the adapters through applyData. createRoom validates the
 * selection, sends a create request through requestCreateRoom and enters the new room, with one
 * error path that enters an existing room instead. In modify mode changes go through
 * updateRoomInfo, including when the fragment is detached.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateChatGameRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateChatGameRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateEntertainmentRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.CreateEntertainmentRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.ModifyEntertainmentRoomInfoRspuestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.anchor.create.GridItemSelectAdapter.SelectableItem;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.log.Logger;

import solromex.FmConfOuterClass.RoomBackgroundConf;
import solromex.FmConfOuterClass.RoomIntroduceConf;
import solromex.FmConfOuterClass.RoomThemeConf;
import solromex.GameConf.GameListConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

public class AnchorRoomCreateFragment extends TitleBarFragment {

    @Bind(R.id.im_bg)
    public ImageView bgImg;
    @Bind(R.id.room_theme_title)
    public TextView roomThemeTitleTxt;
    @Bind(R.id.rv_room_theme)
    public RecyclerView roomThemeRecycler;
    @Bind(R.id.rv_room_bg)
    public RecyclerView roomBgRecycler;
    @Bind(R.id.et_room_intro)
    public EditText roomIntroEt;
    @Bind(R.id.tv_pick_intro)
    public TextView pickTv;
    @Bind(R.id.create_room)
    public TextView createRoomTv;
    @Bind(R.id.intro_danmaku_view)
    public AnchorCreateRoomIntroView createRoomIntroView;
    /**
     * The afterTextChanged watcher trims anything longer than this, so pasting 25 characters keeps
     * only the first 20.
     */
    public final int maxIntroLength = 20;
    //选择的是房间主题还是游戏, true:游戏 false:主题
    private boolean isGameMode = false;
    //true 普通修改模式, 不带创建房间逻辑
    private boolean isModifyMode = false;
    //true 创建房间后进行分享
    private boolean createForShare = false;
    /**
     * Both adapters are created in initOnActivityCreated; createRoom and the click handlers use
     * them directly, while saveModifiedRoom checks them for null first.
     */
    private GridItemSelectAdapter<RoomThemeEntry> themeAdapter;
    private RoomBgAdapter bgAdapter;
    private String introduce;
    private long roomId;
    /**
     * Starting selection indices, set in initOnActivityCreated before loadItems marks the item at
     * that index as selected. They are computed against the same config lists that loadItems
     * reads, so both places must keep using the same sources for the indices to line up.
     */
    private int themeIndex = 0;
    private int bgIndex = 0;

    //初始化选中项
    private int selectedThemePos = themeIndex;
    /**
     * Current selection in each adapter. The click handlers and refreshBackgrounds move these, and
     * createRoom, validateInput and saveModifiedRoom read them to fetch the chosen items.
     */
    private int selectedBgPos = bgIndex;

    /**
     * Backing lists passed to the adapters and the intro view in applyData. loadItems appends to
     * them, and refreshBackgrounds clears and refills bgItems and introList.
     */
    private List<GridItemSelectAdapter.SelectableItem<RoomThemeEntry>> themeItems = new ArrayList<>();
    private List<GridItemSelectAdapter.SelectableItem<RoomBackgroundConf>> bgItems = new ArrayList<>();
    private List<String> introList = new ArrayList<>();

    private Random random = new Random();

    /**
     * Replaces the intro with a random entry from introList. An empty list yields an empty string,
     * and in that case the current text is kept.
     */
    @OnClick(R.id.tv_pick_intro)
    void randomChangeIntro(View view) {
        String intro = pickRandomIntro();
        if (!TextUtils.isEmpty(intro)) {
            roomIntroEt.setText(intro);
        }
    }

    /**
     * Stops a second create request from being sent while one is in flight. createRoom sets it to
     * false before sending, and it is set back to true inside the request callbacks.
     */
    private boolean createClickable = true;

    @OnClick(R.id.create_room)
    void createRoom(View view) {

        // validateInput shows its own toast, so the method only needs to return here.
        if (!validateInput()) {
            return;
        }

        final String intro = roomIntroEt.getText().toString();

        // Resolves the chosen theme and background by adapter position. If either position has no
        // item, the flow stops without a message.
        SelectableItem<RoomThemeEntry> themeItem = themeAdapter.getItem(selectedThemePos);
        final RoomThemeEntry themeEntry = themeItem != null ? themeItem.data : null;
        SelectableItem<RoomBackgroundConf> bgItem = bgAdapter.getItem(selectedBgPos);
        final RoomBackgroundConf bgEntry = bgItem != null ? bgItem.data : null;

        if (themeEntry == null || bgEntry == null) {
            return;
        }

        // Modify mode never creates a room. It sends only the changed fields and closes the screen
        // afterwards, or at once if nothing changed.
        if (isModifyMode) {
            updateRoomInfo(themeEntry, bgEntry, intro, true);
            return;
        }

        // Modify mode returns above this point, so the guard applies only to the create request.
        if (!createClickable) {
            Logger.e("devAnchorCreate", "createClickable is false!");
            return;
        }
        createClickable = false;

        // 统一的themeId和gameId来传参
        final int themeId;
        final int gameId;

        // A game is sent as theme id 100, with its own id carried in gameId. For example, a game
        // entry with game id 12 gives themeId 100 and gameId 12, while a plain theme with id 5
        // gives themeId 5 and gameId 0.
        if (themeEntry.isGame) {
            themeId = 100;
            gameId = themeEntry.getThemeId();
        } else {
            themeId = themeEntry.getThemeId();
            gameId = 0;
        }

        MtaReporter.trackCustomEvent("createENTRoomPage_createRoom_click", new Properties() {{
            put("theme", themeId);
            put("game", gameId);
            put("background", bgEntry.getId());
        }});

        // The loading overlay stays up until a callback hides it. micSwitch is 0 when the mic is
        // enabled for entertainment rooms and 1 otherwise.
        showFullScreenLoading();
        requestCreateRoom(isGameMode, themeId, bgEntry.getId(), intro, GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) ? 0 : 1, gameId, createForShare, new IResultListener<RoomCreateResult>() {
            @Override
            public void onSuccess(RoomCreateResult roomCreateResult) {
                // The new room is entered before this screen closes. When creating for a share,
                // the room event is posted and the share is sent instead of opening the room page.
                hideFullScreenLoading();
                if (roomCreateResult != null) {
                    final long roomId = roomCreateResult.roomId;
                    KaiheiRoomUtils.enterAnchorRoomChecked(roomId, gameId, false, null, mActivity, false, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                            finishSelf();
                            if (createForShare) {
                                EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ENTER_ROOM_FOR_SHARE));
                                KaiheiRoomUtils.shareEntertainmentRoom(shareChatType, shareTargetId, gameId);
                            } else {
                                AnchorRoomFragment.launchRoom(roomId, null, mActivity);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger.e("BaseFragment", "createAnchorRoom, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                        }
                    });
                }
                // This runs even when the result is null and no room is entered, so the button
                // works again.
                createClickable = true;
            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                // For this code the user's current route is fetched. If it returns a positive room
                // id, that room is entered instead of a new one being created; otherwise the
                // original create error is shown.
                if (errCode == 114) {
                    //在娱乐房间, 重新加入吧~
                    GetEntertainmentRouteInfoRequestUtil.GetEntertainmentRouteInfo(new IResultListener<GetEntertainmentRouteInfoRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetEntertainmentRouteInfoRequestBase.ResponseInfo routeInfo) {
                            hideFullScreenLoading();
                            if (routeInfo != null && routeInfo.response != null && routeInfo.response.getEntertainmentRoomId() > 0) {
                                final long roomId = routeInfo.response.getEntertainmentRoomId();
                                // On this path the screen closes before the enter call, whereas
                                // the success path closes it only after entering succeeds.
                                finishSelf();
                                KaiheiRoomUtils.enterAnchorRoomChecked(roomId, gameId, false, null, mActivity, false, new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(EnterChatRoomRequestBase.ResponseInfo responseInfo) {
                                        if (createForShare) {
                                            EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ENTER_ROOM_FOR_SHARE));
                                            KaiheiRoomUtils.shareEntertainmentRoom(shareChatType, shareTargetId, gameId);
                                        } else {
                                            AnchorRoomFragment.launchRoom(roomId, null, mActivity);
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        Logger.e("BaseFragment", "createAnchorRoom, getRouteInfo, joinEntertainmentRoom error " + errCode + ", " + errMsg);
                                    }
                                });
                            } else {
                                Logger.e("BaseFragment", "getAnchorRoute success, but roomId is invalid");
                                // The error shown is the code and message from the create request,
                                // not from the route lookup.
                                showCreateRoomError(gameId, errCode, errMsg);
                            }
                            createClickable = true;
                        }

                        @Override
                        public void onError(int routeErrCode, String routeErrMsg) {
                            Logger.e("BaseFragment", "kErrCodeUserInEntertainmentRoom, getRouteInfo error " + routeErrCode + ", " + routeErrMsg);
                            hideFullScreenLoading();
                            showCreateRoomError(gameId, errCode, errMsg);
                            createClickable = true;
                        }
                    });
                } else if (errCode == 6000022) {
                    // For this code the current screen is closed and replaced by a fresh create
                    // screen with is_game false, so the user continues with non-game themes.
                    CustomToastView.showToastView("当前游戏版本过低，请在派对房间进行更新");
                    finishSelf();
                    //跳回非游戏创建页
                    AnchorRoomCreateFragment fragment = new AnchorRoomCreateFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("is_game", false);
                    startFragment(mActivity.getSupportFragmentManager(), fragment, args, true, 1, true);
                } else {
                    hideFullScreenLoading();
                    showCreateRoomError(gameId, errCode, errMsg);
                    createClickable = true;
                }
            }
        });
    }

    /**
     * For 6000018, showKickBanDialog is called instead of building the failure text. Any other
     * code toasts the server message after a fixed prefix.
     */
    private void showCreateRoomError(int gameId, int errCode, String errMsg) {
        String msg = "";
        if (errCode == 6000018) {
            KaiheiRoomUtils.showKickBanDialog(gameId);
        } else {
            msg = "创建房间失败，" + errMsg;
        }
        CustomToastView.showToastView(msg);
    }

    /**
     * Compares the theme, background and intro against AnchorRoomManager's current values and
     * sends modifyRoomInfo only when at least one differs. isNeedBackOutRoom decides whether the
     * screen closes after success or when nothing changed.
     */
    private void updateRoomInfo(RoomThemeEntry theme, RoomBackgroundConf bgConf, String intro, final boolean isNeedBackOutRoom) {
        boolean isChanged = false;
        if (theme.getThemeId() != AnchorRoomManager.getInstance().getTheme2()) {
            isChanged = true;
        }
        if (bgConf.getId() != AnchorRoomManager.getInstance().getBackground2()) {
            isChanged = true;
        }
        //将换行符替换为空格
        intro = intro.replaceAll("\r\n", " ");
        // The \r\n pass runs first, so a two-character line break becomes one space rather than
        // two: "a\r\nb" becomes "a b".
        intro = intro.replaceAll("\n", " ");
        intro = intro.replaceAll("\r", " ");
        // An intro made only of spaces counts as empty, because "   " loses every character in the
        // inner replaceAll. An empty intro is never sent: if the theme or background changed, the
        // current room name goes in its place; otherwise a toast asks for text.
        if (!TextUtils.isEmpty(intro) && !TextUtils.isEmpty(intro.replaceAll(" ", ""))) {
            if (!TextUtils.equals(intro, AnchorRoomManager.getInstance().getRoomName())) {
                isChanged = true;
            }
        } else {
            if (isChanged) {
                intro = AnchorRoomManager.getInstance().getRoomName();
            } else {
                CustomToastView.showToastView("请输入包含文字的派对介绍");
            }
        }

        // Nothing changed, so no request is made; the screen closes only when the caller asked for
        // it.
        if (!isChanged) {
            if (isNeedBackOutRoom) {
                finishSelf();
            }
            return;
        }

        AnchorProtocolUtil.modifyRoomInfo(roomId, theme.getThemeId(), bgConf.getId(), intro, new IResultListener<ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo responseInfo) {
                CustomToastView.showToastView("已修改");
                if (isNeedBackOutRoom) {
                    finishSelf();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Codes 11 and 107 are ignored without a message; any other code is shown with its
                // text. The screen stays open on error.
                switch (errCode) {
                    case 11:
                    case 107:
                        break;
                    default:
                        CustomToastView.showToastView("修改房间信息失败(" + errCode + ":" + errMsg + ")");
                }
            }
        });
    }

    /**
     * Checks the theme, then the background, then the intro, stopping at the first failure with a
     * matching toast. A position below zero means nothing is selected, and an intro of only spaces
     * fails like an empty one.
     */
    private boolean validateInput() {
        if (selectedThemePos < 0) {
            if (isGameMode) {
                CustomToastView.showToastView("请选择一个游戏");
            } else {
                CustomToastView.showToastView("请选择一个主题");
            }
            return false;
        }

        if (selectedBgPos < 0) {
            CustomToastView.showToastView("请选择房间背景");
            return false;
        }

        String intro = roomIntroEt.getText().toString();
        if (TextUtils.isEmpty(intro) || TextUtils.isEmpty(intro.replaceAll(" ", ""))) {
            CustomToastView.showToastView("请输入包含文字的派对介绍");
            return false;
        }

        return true;
    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onRoleChanged(long rid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("我的娱乐派对");
    }

    @Override
    protected View createNewContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_anchor_create_room, null);
        return root;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle bundle) {

        // The arguments are optional. Without them the three mode flags stay false and both start
        // indices stay 0.
        Bundle args = getArguments();
        if (args != null) {
            isGameMode = args.getBoolean("is_game");
            isModifyMode = args.getBoolean("is_modify_mode");
            createForShare = args.getBoolean("create_for_share");

            roomId = args.getLong("room_id");
            int theme = args.getInt("theme");
            // In modify mode the saved theme id is looked up in the full theme list, which is the
            // list loadItems shows in this mode. If no id matches, index 0 stays; if several
            // match, the last one wins.
            if (isModifyMode) {
                List<RoomThemeConf> confs = EntertainmentConfigUtil.getRoomThemeConfs();
                for (int i = 0; i < confs.size(); i++) {
                    int themeId = confs.get(i).getId();
                    if (theme == themeId) {
                        themeIndex = i;
                    }
                }
                selectedThemePos = themeIndex;
            }

            // The share target is read only for share creation and is used when the entered room
            // is shared.
            if (createForShare) {
                shareChatType = args.getInt("share_chat_type");
                shareTargetId = args.getLong("share_target_id");
            }

            // The background id is matched against the list for the current game mode. In create
            // mode this index is later replaced by a random pick.
            int background = args.getInt("background");
            List<RoomBackgroundConf> bgConfs = EntertainmentConfigUtil.getRoomBackgroundConfsAny(isGameMode);
            for (int i = 0; i < bgConfs.size(); i++) {
                int bgId = bgConfs.get(i).getId();
                if (background == bgId) {
                    bgIndex = i;
                }
            }
            selectedBgPos = bgIndex;

            introduce = args.getString("introduce");
        }

        //初始化界面
        if (isGameMode && !isModifyMode) {
            roomThemeTitleTxt.setText("房间游戏");
        } else {
            roomThemeTitleTxt.setText("主题");
        }
        // The create button is hidden in modify mode, so changes are saved from destroyOnDetach
        // when the screen is left.
        if (isModifyMode) {
            createRoomTv.setVisibility(View.GONE);
            createRoomTv.setText("确定修改");
            getTitleBar().setTitle("派对设置");
        } else {
            // Create mode preselects a random entry from the same list that loadItems will show,
            // so the index stays inside the adapter's range. For example, 7 visible games give an
            // index from 0 to 6.
            if (isGameMode) {
                List<GameListConf> confs = ConfigUtil.getVisibleGameList();
                if (confs != null && confs.size() > 0) {
                    themeIndex = random.nextInt(confs.size());

                    //自动选中, 和主题用一个idx
                    selectedThemePos = themeIndex;
                }
            } else {
                List<RoomThemeConf> confs = EntertainmentConfigUtil.getRoomThemeConfsByFlag(isGameMode);
                if (confs != null && confs.size() > 0) {
                    themeIndex = random.nextInt(confs.size());

                    //自动选中, 和主题用一个idx
                    selectedThemePos = themeIndex;
                }
            }

            // An empty or missing background list leaves the background index at the value set
            // from the arguments.
            List<RoomBackgroundConf> bgConfs = EntertainmentConfigUtil.getRoomBackgroundConfsAny(isGameMode);
            if (bgConfs != null && bgConfs.size() > 0) {
                bgIndex = random.nextInt(bgConfs.size());

                //自动选中
                selectedBgPos = bgIndex;
            }
        }

        // The grid has three columns; the same 3 is the divisor in the item decoration and in
        // adjustThemeRecyclerHeight.
        roomThemeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        themeAdapter = new GridItemSelectAdapter<>(getContext(), new BaseViewHolder.OnItemClickListener<SelectableItem<RoomThemeEntry>>() {
            @Override
            public void onItemClick(SelectableItem<RoomThemeEntry> item, final int pos, View view) {
                // Clicking the theme that is already selected does nothing.
                if (pos == selectedThemePos) {
                    return;
                }
                //不同的主题, 决定是否刷新背景
                boolean refreshBg = false;

                RoomThemeEntry selected, clicked;
                selected = themeAdapter.getItem(selectedThemePos).data;
                clicked = themeAdapter.getItem(pos).data;

                // Moving to or away from the special theme changes which background and intro
                // lists apply, so isGameMode is recomputed and the backgrounds are reloaded only
                // in that case.
                refreshBg = ((selected.isSpecialTheme() || clicked.isSpecialTheme()));
                isGameMode = clicked.isGame || clicked.isSpecialTheme();

                // The old item is deselected before the new one is marked, so only one theme shows
                // as selected.
                themeAdapter.deselectItem(selectedThemePos);
                item.setSelected(true);
                selectedThemePos = pos;
                themeAdapter.notifyItemChanged(pos);
                if (refreshBg) {
                    refreshBackgrounds();
                }
            }
        });
        roomThemeRecycler.setHasFixedSize(true);
        roomThemeRecycler.setNestedScrollingEnabled(false);
        roomThemeRecycler.setAdapter(themeAdapter);
        roomThemeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Rows after the first get a 5dp top gap: with three columns, positions 0 to 2 get
                // 0 and positions from 3 on get the gap.
                int top = parent.getChildAdapterPosition(view) / 3 > 0 ? ViewUtils.dpToPx(5.0F) : 0;
                outRect.set(0, top, 0, 0);
            }
        });

        roomBgRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bgAdapter = new RoomBgAdapter(getContext(), new BaseViewHolder.OnItemClickListener<SelectableItem<RoomBackgroundConf>>() {
            @Override
            public void onItemClick(SelectableItem<RoomBackgroundConf> item, int pos, View view) {
                // The background list uses the same single-selection steps as the theme grid,
                // without any reload.
                if (pos == selectedBgPos) {
                    return;
                }
                bgAdapter.deselectItem(selectedBgPos);
                item.setSelected(true);
                selectedBgPos = pos;
                bgAdapter.notifyItemChanged(pos);
            }
        });
        roomBgRecycler.setHasFixedSize(true);
        roomBgRecycler.setNestedScrollingEnabled(false);
        roomBgRecycler.setClipToPadding(false);
        roomBgRecycler.setClipChildren(false);
        roomBgRecycler.setAdapter(bgAdapter);
        roomBgRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the first gets a 6dp left gap, spacing the horizontal row.
                int left = parent.getChildAdapterPosition(view) != 0 ? ViewUtils.dpToPx(6.0F) : 0;
                outRect.set(left, 0, 0, 0);
            }
        });

        // The passed intro is set before the watcher is added, so this first text is not trimmed
        // by it. In create mode applyData later replaces it with a random intro.
        roomIntroEt.setText(introduce);
        roomIntroEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }

                // Deleting inside afterTextChanged fires the watcher again; the second pass sees
                // 20 characters and leaves them as they are.
                if (s.length() > maxIntroLength) {
                    s.delete(maxIntroLength, s.length());
                }

                String curText = s.toString();
                //根据当前输入更新高亮
                if (createRoomIntroView != null) {
                    createRoomIntroView.setCurHeighLightText(curText);
                }
            }
        });
        // Picking an entry in the intro view copies it into the editor; the watcher then trims it
        // and updates the highlight.
        createRoomIntroView.setPlayItemClick(new AnchorCreateRoomIntroView.OnItemClickListener() {
            @Override
            public void onItemClick(String introText) {
                if (roomIntroEt == null) {
                    return;
                }
                if (TextUtils.isEmpty(introText)) {
                    return;
                }

                roomIntroEt.setText(introText);
            }
        });

        // Runs last because applyData needs both adapters, the intro view and the start indices
        // already set up.
        loadItems();
    }

    /**
     * Rebuilds the background and intro lists for the current isGameMode with a new random
     * background, then reapplies all data. The theme list is handed to its adapter again
     * unchanged, and in create mode the intro text is rerolled.
     */
    private void refreshBackgrounds() {
        bgItems.clear();
        List<RoomBackgroundConf> bgConfs = EntertainmentConfigUtil.getRoomBackgroundConfsAny(isGameMode);
        if (bgConfs != null && bgConfs.size() > 0) {
            bgIndex = random.nextInt(bgConfs.size());
            //自动选中
            selectedBgPos = bgIndex;
            for (int i = 0; i < bgConfs.size(); i++) {
                RoomBackgroundItem bgItem = new RoomBackgroundItem(bgConfs.get(i));
                if (i == bgIndex) {
                    bgItem.setSelected(true);
                }
                bgItems.add(bgItem);
            }
        }

        introList.clear();
        List<RoomIntroduceConf> introConfs = EntertainmentConfigUtil.getRoomIntroduceConfsFor(isGameMode, 0);
        if (introConfs != null) {
            for (int i = 0; i < introConfs.size(); i++) {
                introList.add(introConfs.get(i).getContent());
            }
        }

        applyData();
    }

    /**
     * Builds theme entries from one of three sources: visible games in create game mode, flagged
     * themes in create theme mode, or all themes in modify mode. Items are appended to the shared
     * lists, so this must run only once per setup.
     */
    private void loadItems() {

        List<RoomThemeEntry> themeDatas = new ArrayList<>();
        if (!isModifyMode) {
            if (isGameMode) {
                List<GameListConf> gameConfs = ConfigUtil.getVisibleGameList();
                if (gameConfs != null && gameConfs.size() > 0) {
                    for (GameListConf conf : gameConfs) {
                        RoomThemeEntry entry = new RoomThemeEntry();
                        entry.isGame = true;
                        entry.game = conf;
                        themeDatas.add(entry);
                    }
                }
            } else {
                List<RoomThemeConf> themeConfs = EntertainmentConfigUtil.getRoomThemeConfsByFlag(isGameMode);
                if (themeConfs != null && themeConfs.size() > 0) {
                    for (RoomThemeConf conf : themeConfs) {
                        RoomThemeEntry entry = new RoomThemeEntry();
                        entry.isGame = false;
                        entry.theme = conf;
                        themeDatas.add(entry);
                    }
                }
            }
        } else {
            List<RoomThemeConf> themeConfs = EntertainmentConfigUtil.getRoomThemeConfs();
            if (themeConfs != null && themeConfs.size() > 0) {
                for (RoomThemeConf conf : themeConfs) {
                    RoomThemeEntry entry = new RoomThemeEntry();
                    entry.isGame = false;
                    entry.theme = conf;
                    themeDatas.add(entry);
                }
            }
        }

        // The entry at themeIndex is marked as selected, matching selectedThemePos set earlier.
        if (themeDatas != null && themeDatas.size() > 0) {
            for (int i = 0; i < themeDatas.size(); i++) {
                RoomThemeItem themeItem = new RoomThemeItem(themeDatas.get(i));
                if (i == themeIndex) {
                    themeItem.setSelected(true);
                }
                themeItems.add(themeItem);
            }
        }

        // The background list is read with the same game-mode flag that initOnActivityCreated used
        // to compute bgIndex.
        List<RoomBackgroundConf> bgConfs = EntertainmentConfigUtil.getRoomBackgroundConfsAny(isGameMode);
        if (bgConfs != null) {
            for (int i = 0; i < bgConfs.size(); i++) {
                RoomBackgroundItem bgItem = new RoomBackgroundItem(bgConfs.get(i));
                if (i == bgIndex) {
                    bgItem.setSelected(true);
                }
                bgItems.add(bgItem);
            }
        }

        List<RoomIntroduceConf> introConfs = EntertainmentConfigUtil.getRoomIntroduceConfsFor(isGameMode, 0);
        if (introConfs != null) {
            for (int i = 0; i < introConfs.size(); i++) {
                introList.add(introConfs.get(i).getContent());
            }
        }

        //先根据item数量, 计算占用高度, 给recycler一个固定高度
        adjustThemeRecyclerHeight();

        applyData();
    }

    private void adjustThemeRecyclerHeight() {
        // Fixes the grid height from the item count. For example, 7 items give ceil(7/3) = 3 rows,
        // so the height is 3 × 35dp plus 2 × 7dp between rows. With no items the height is left
        // unchanged.
        int rows = (int) Math.ceil((float) themeItems.size() / 3);
        if (rows > 0) {
            int divHeight = (rows - 1) * ViewUtils.dpToPx(7.0F);
            int total = rows * ViewUtils.dpToPx(35.0F) + divHeight;
            ViewGroup.LayoutParams lp = roomThemeRecycler.getLayoutParams();
            if (lp != null) {
                lp.height = total;
                roomThemeRecycler.setLayoutParams(lp);
            }
        }
    }

    /**
     * Passes the lists to both adapters and the intro view. In create mode the editor text is
     * replaced with a random intro, while modify mode keeps the saved intro.
     */
    private void applyData() {
        //填充数据, 展示界面
        themeAdapter.setDatas(themeItems);
        bgAdapter.setDatas(bgItems);
        createRoomIntroView.setData(introList);

        if (!isModifyMode) {
            //给一个默认的介绍语
            String defaultIntro = pickRandomIntro();
            roomIntroEt.setText(defaultIntro);
        }

        //定位选择的背景
        roomBgRecycler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the recycler so the scroll runs after it has laid out the new data.
                roomBgRecycler.getLayoutManager().scrollToPosition(selectedBgPos);
            }
        });
    }

    /**
     * Returns "" when introList is empty, otherwise one random entry.
     */
    private String pickRandomIntro() {
        String ret = "";
        if (introList != null && introList.size() > 0) {
            int pos = random.nextInt(introList.size());
            if (pos < introList.size()) {
                ret = introList.get(pos);
            }
        }
        return ret;
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    /**
     * In modify mode, leaving the screen saves any changes. updateRoomInfo is given false here, so
     * it does not try to close the screen again.
     */
    @Override
    protected void destroyOnDetach() {
        if (isModifyMode) {
            saveModifiedRoom();
        }
    }

    /**
     * The intro view's animation starts only once the screen's enter animation has finished.
     */
    @Override
    protected void onEnterAnimationEnd(View view, Bundle bundle) {
        createRoomIntroView.startAnimation();
    }

    /**
     * Reads the same selection that createRoom uses and sends it through updateRoomInfo. It
     * returns early if the adapters were never created or a selected item is missing.
     */
    private void saveModifiedRoom() {
        //退出时保存修改的房间信息
        if (themeAdapter == null || bgAdapter == null) {
            return;
        }
        final String intro = roomIntroEt.getText().toString();

        SelectableItem<RoomThemeEntry> themeItem = themeAdapter.getItem(selectedThemePos);
        final RoomThemeEntry themeEntry = themeItem != null ? themeItem.data : null;
        SelectableItem<RoomBackgroundConf> bgItem = bgAdapter.getItem(selectedBgPos);
        final RoomBackgroundConf bgEntry = bgItem != null ? bgItem.data : null;

        if (themeEntry == null || bgEntry == null) {
            return;
        }

        updateRoomInfo(themeEntry, bgEntry, intro, false);

    }

    /**
     * Static, so it works only from its parameters. It uses the chat game room request when
     * isGameMode is set and the entertainment room request otherwise, and maps either response
     * into a RoomCreateResult. A null response still reaches onSuccess, with roomId 0. A null
     * listener means nothing is sent.
     */
    private static void requestCreateRoom(boolean isGameMode, int theme, int background, String introduce, int micSwitch, int gameId, boolean createForShare, final IResultListener<RoomCreateResult> listener) {
        if (listener == null) {
            return;
        }

        if (isGameMode) {
            // The game's web version comes from config, or "" when the game is not found.
            // createForShare selects 1 or 3 for this request's argument.
            GameListConf gameConf = ConfigUtil.findGameConf(gameId);
            String version = gameConf == null ? "" : gameConf.getCurWebVersion();
            CreateChatGameRoomRequestUtil.CreateChatGameRoom(theme, background, introduce, micSwitch, gameId, version, createForShare ? 1 : 3, 0, null, new IResultListener<CreateChatGameRoomRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(CreateChatGameRoomRequestBase.ResponseInfo responseInfo) {
                    RoomCreateResult result = new RoomCreateResult();
                    if (responseInfo != null && responseInfo.response != null) {
                        result.roomId = responseInfo.response.getRoomId();
                        result.dirtyFlag = responseInfo.response.getDirtyFlag();
                        result.filteredIntroduce = responseInfo.response.getFilteredIntroduce();
                    }
                    listener.onSuccess(result);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    listener.onError(errCode, errMsg);
                }
            });
        } else {
            CreateEntertainmentRoomRequestUtil.CreateEntertainmentRoom(theme, background, introduce, micSwitch, 0, new IResultListener<CreateEntertainmentRoomRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(CreateEntertainmentRoomRequestBase.ResponseInfo responseInfo) {
                    RoomCreateResult result = new RoomCreateResult();
                    if (responseInfo != null && responseInfo.response != null) {
                        result.roomId = responseInfo.response.getRoomId();
                        result.dirtyFlag = responseInfo.response.getDirtyFlag();
                        result.filteredIntroduce = responseInfo.response.getFilteredIntroduce();
                    }
                    listener.onSuccess(result);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    listener.onError(errCode, errMsg);
                }
            });
        }
    }

    @Override
    protected String getMTAStatPageName() {
        // The reporting page name depends on the mode, so create and settings visits are counted
        // separately.
        return isModifyMode ? "ENTRoom_settingpage" : "createENTRoom_page";
    }

    /**
     * Holds the fields read from either create response; only roomId is used by createRoom.
     */
    private static class RoomCreateResult {
        public long roomId;
        public int dirtyFlag;
        public String filteredIntroduce;
    }

    /**
     * Wraps either a game (isGame true, game set) or a theme (theme set), so one adapter can show
     * both kinds.
     */
    public static class RoomThemeEntry {
        public RoomThemeConf theme;
        public GameListConf game;
        public boolean isGame = false;

        /**
         * True only for a non-game entry whose theme id is 100; the theme click handler uses it to
         * decide whether to reload backgrounds.
         */
        public boolean isSpecialTheme() {
            return !isGame && theme != null && theme.getId() == 100;
        }

        /**
         * Returns the game id or the theme id, whichever applies, and 0 when the wrapped config is
         * null.
         */
        public int getThemeId() {
            return isGame ? (game != null ? game.getGameId() : 0) : (theme != null ? theme.getId() : 0);
        }

        public String getThemeName() {
            return isGame ? (game != null ? game.getGameName() : "") : (theme != null ? theme.getName() : "");
        }
    }

    /**
     * Adapter item whose text is the background's image URL, or "" when the data is null.
     */
    public class RoomBackgroundItem extends GridItemSelectAdapter.SelectableItem<RoomBackgroundConf> {

        public RoomBackgroundItem(RoomBackgroundConf data) {
            super(data);
        }

        @Override
        public String getText(RoomBackgroundConf data) {
            return data != null ? data.getImageUrl() : "";
        }
    }

    /**
     * Adapter item whose text is the theme or game name from RoomThemeEntry.
     */
    public class RoomThemeItem extends GridItemSelectAdapter.SelectableItem<RoomThemeEntry> {
        public RoomThemeItem(RoomThemeEntry data) {
            super(data);
        }

        @Override
        public String getText(RoomThemeEntry data) {
            return data != null ? data.getThemeName() : "";
        }
    }

    /**
     * Set from the arguments only when create_for_share is true, and passed to
     * shareEntertainmentRoom after the room is entered.
     */
    private int shareChatType;
    private long shareTargetId;

    /**
     * Opens a create screen in share mode. initOnActivityCreated reads is_game, create_for_share
     * and the share target back from this bundle.
     */
    public static void startShareCreate(BaseFragmentActivity fragmentActivity, boolean isGameMode, int chatType, long targetId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_game", isGameMode);
        bundle.putBoolean("create_for_share", true);
        bundle.putInt("share_chat_type", chatType);
        bundle.putLong("share_target_id", targetId);
        AnchorRoomCreateFragment fragment = new AnchorRoomCreateFragment();
        fragmentActivity.startFragment(fragment, bundle, true, 1, true);
    }
}
