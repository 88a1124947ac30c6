/*
 * Builds a room-creation form with a game-mode grid, a grade grid, a slogan field, a visibility
 * switch and share icons, then sends the chosen settings to the server. initOnActivityCreated
 * wires the two adapters together, fills the slogan and attaches a keyboard listener that
 * destroyOnDetach later detaches. createType is read both there and on the create click, so
 * setCreateType has to be called before the view is set up. Clicking create reads the slogan and
 * the grade ids selected through gameModeAdapter. When createType is 4 it sends a room command on
 * the current game core; otherwise it asks RoomProtocolUtil to create a new room. Progress and
 * each result are posted as MatchStatusEvent on the default EventBus.
 */
package com.tencent.solromex.social.module.kaihei;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.CreateRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.kaihei.model.GameRoomConfig;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;

import solromex.ClientConfOuterClass;
import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CreateSMOBARoomFragment extends BaseFragment {

    @Bind(R.id.fight_mode_text)
    TextView fightMode;
    @Bind(R.id.slogan)
    TextView roomSloganTitle;
    @Bind(R.id.room_slogan)
    EditText roomSlogan;
    @Bind(R.id.room_slogen_pop_window)
    ImageView roomSlogenPop;
    @Bind(R.id.grade_require_recycler_view)
    RecyclerView gradeRecyclerView;
    @Bind(R.id.create_room)
    TextView createRoom;
    @Bind(R.id.share_wechat)
    ImageView shareWechat;
    @Bind(R.id.share_wechat_friends)
    ImageView shareWechatFriends;
    @Bind(R.id.enable_stranger)
    View visibleSwitchContainer;
    @Bind(R.id.visible_switch)
    SwitchButton visibleSwitch;
    @Bind(R.id.rl_root)
    RelativeLayout root;
    @Bind(R.id.game_mode_recycler_view)
    RecyclerView gameModeRecyclerView;
    @Bind(R.id.set_to_private_tv)
    TextView setToPrivateTv;

    /**
     * Holds a reference to gradeAdapter; at create time both the selected game mode and the
     * selected grade ids are read from this adapter, not from gradeAdapter.
     */
    private CreateSMOBAGameModeAdapter gameModeAdapter;
    private CreateSMOBAGradeAdapter gradeAdapter;

    /**
     * May be null when no local record exists for the current uid; then roleId stays null, the
     * share icons keep their layout images and the mode adapter gets grade level and star 0.
     */
    private AllUserInfoModel userInfo;

    /**
     * Built only when userInfo exists and passed as-is to RoomProtocolUtil.createRoom, so it can
     * be null there.
     */
    private GameRoleInfoOuterClass.GameRoleId roleId;
    /**
     * Value 4 hides the slogan and visibility controls and switches the click to the room-command
     * path; 2 and 3 add extra tracking events; every value is also mapped through
     * RoomUtils.toCreateFrom.
     */
    private int createType;
    /**
     * Kept so destroyOnDetach can detach the same listener that KeyboardUtil.attachListener
     * returned.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Must run before initOnActivityCreated, which reads createType to decide which controls to
     * hide.
     */
    public void setCreateType(int createType) {
        this.createType = createType;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the base class decides where the view is
        // placed.
        return inflater.inflate(R.layout.fragment_create_game_room_smba, null, false);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {

        userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
        if (userInfo != null) {
            roleId = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                    .setUid(AccountManager.getInstance().getUid())
                    .setPartition(userInfo.gamePartition)
                    .setArea(userInfo.gamePlatform)
                    .build();

            // The platform picks which pair of share icons is shown; both branches only swap
            // drawables, and the click handler is the same.
            if (GameConfManager.isQQPlatform(userInfo.gamePlatform)) {
                shareWechat.setImageDrawable(getResources().getDrawable(R.drawable.kaihei_icon_qq_weixuan));
                shareWechatFriends.setImageDrawable(getResources().getDrawable(R.drawable.kaihei_icon_qzone_weixuan));
            } else {
                shareWechat.setImageDrawable(getResources().getDrawable(R.drawable.kaihei_icon_weixin_weixuan));
                shareWechatFriends.setImageDrawable(getResources()
                        .getDrawable(R.drawable.kaihei_icon_pengyouquan_weixuan));
            }
        }

        // Three columns here must match the column count of 3 handed to the adapter.
        gradeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gradeAdapter = new CreateSMOBAGradeAdapter(getContext(), 3);
        gradeRecyclerView.setAdapter(gradeAdapter);
        gradeAdapter.setMultiSelect();

        gradeRecyclerView.setHasFixedSize(true);
        gradeRecyclerView.setNestedScrollingEnabled(false);
        // Adds a 5dp top gap to every item outside the first row: position 2 gives 2/3 = 0 and no
        // gap, while position 3 gives 1 and a 5dp gap.
        gradeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, parent.getChildAdapterPosition(view) / 3 > 0 ? ViewUtils.dpToPx(5.0F) : 0, 0, 0);
            }
        });

        gradeRecyclerView.setPadding(ViewUtils.dpToPx(15.0F), 0, ViewUtils.dpToPx(15.0F), 0);
        // The change, move and remove animations all use getAnimDuration, which is 100 ms, the
        // same duration as the keyboard shift.
        if (gradeRecyclerView.getItemAnimator() != null) {
            RecyclerView.ItemAnimator itemAnimator = gradeRecyclerView.getItemAnimator();
            itemAnimator.setChangeDuration(getAnimDuration());
            itemAnimator.setMoveDuration(getAnimDuration());
            itemAnimator.setRemoveDuration(getAnimDuration());
        }

        gameModeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Receives gradeAdapter plus the user's grade level and ranking star, falling back to 0
        // for both when userInfo is null.
        gameModeAdapter = new CreateSMOBAGameModeAdapter(getContext(), gradeAdapter, userInfo != null ? userInfo.gameGradeLevel : 0,
                userInfo != null ? userInfo.gameRankingStar : 0, 3);
        gameModeRecyclerView.setAdapter(gameModeAdapter);
        gameModeRecyclerView.setHasFixedSize(true);
        gameModeRecyclerView.setNestedScrollingEnabled(false);
        gameModeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, parent.getChildAdapterPosition(view) / 3 > 0 ? ViewUtils.dpToPx(5.0F) : 0, 0, 0);
            }
        });
        gameModeRecyclerView.setPadding(ViewUtils.dpToPx(15.0F), 0, ViewUtils.dpToPx(15.0F), 0);
        if (gameModeRecyclerView.getItemAnimator() != null) {
            RecyclerView.ItemAnimator itemAnimator = gameModeRecyclerView.getItemAnimator();
            itemAnimator.setChangeDuration(getAnimDuration());
            itemAnimator.setMoveDuration(getAnimDuration());
            itemAnimator.setRemoveDuration(getAnimDuration());
        }

        // The null check guards only the height adjustment; setDatas still receives the list even
        // when it is null.
        List gameModeList = GameConfManager.getGameModeList();
        if (gameModeList != null) {
            // The full item count, not a row count, is what adjustGradeViewHeight receives.
            int rowCount = gameModeList.size();
            gameModeAdapter.adjustGradeViewHeight(rowCount, gameModeRecyclerView);
        }
        gameModeAdapter.setDatas(gameModeList);
        // Position 0 becomes the default game mode before the grade list is read below.
        gameModeAdapter.setSelectedPosition(0);

        // The grade data is read only after the mode list is set and position 0 is selected; an
        // empty or null list leaves the grade grid height untouched.
        List<GameRoomConfig> gradeItems = gradeAdapter.getDatas();
        if (gradeItems != null && gradeItems.size() > 0) {
            int rowCount = gradeItems.size();
            gameModeAdapter.adjustGradeViewHeight(rowCount, gradeRecyclerView);
        }

        // Colours the text from the first "(" to the end; for "Private (tip)", index 8 colours
        // "(tip)". A "(" at position 0 or no "(" at all leaves the text plain, because index must
        // be above 0.
        if (!TextUtils.isEmpty(setToPrivateTv.getText())) {
            String text = setToPrivateTv.getText().toString();
            int index = text.indexOf("(");
            if (index > 0) {
                setToPrivateTv.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), index, text.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setToPrivateTv.setText(spannableString);
            }
        }

        // Pre-fills the slogan, so the field is never empty at first, even when createType 4 hides
        // it.
        roomSlogan.setText(getRandomSlogan());

        // When the keyboard shows, the whole root moves up 35dp, and it moves back to 0 when the
        // keyboard hides; each show also logs an edit-slogan tracking event.
        keyboardListener = KeyboardUtil.attachListener(getActivity(), new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean isShowing) {
                if (isShowing) {
                    MtaReporter.trackCustomEvent("planA_createroom_editslogan");
                }
                // The animation runs only while the bound root view is still set.
                if (root != null) {
                    if (isShowing) {
                        ViewCompat.animate(root)
                                .translationY(-ViewUtils.dpToPx(35.0F))
                                .setInterpolator(interpolator)
                                .setDuration(getAnimDuration())
                                .start();
                    } else {
                        ViewCompat.animate(root)
                                .translationY(ViewUtils.dpToPx(0.0F))
                                .setInterpolator(interpolator)
                                .setDuration(getAnimDuration())
                                .start();
                    }
                }
            }
        });

        // Caps the slogan at 20 characters by cutting the tail after every edit; pasting 25
        // characters removes characters 20 to 24. The delete calls the watcher again, but the
        // length is then 20, so it stops there.
        roomSlogan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() > 20) {
                        s.delete(20, s.length());
                    }
                }
            }
        });

        // Every view under root except EditText fields hides the soft keyboard when touched.
        setTouchListenerRecursively(root);

        // 是否是修改车头
        if (createType == 4) {
            // The slogan field is hidden but still holds the random slogan, so the non-empty
            // slogan check on click still passes for this type.
            roomSloganTitle.setVisibility(View.GONE);
            roomSlogan.setVisibility(View.GONE);
            roomSlogenPop.setVisibility(View.GONE);
            visibleSwitchContainer.setVisibility(View.GONE);
            createRoom.setText("确 定");
        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {

    }

    @OnClick({R.id.share_wechat, R.id.share_wechat_friends})
    public void shareClick(View view) {
        // Both share icons only show a toast; nothing is shared.
        CustomToastView.showToastView("功能开发中");
    }

    @OnClick(R.id.create_room)
    public void createRoom(View view) {
        // Only the create_room id is handled; the break statements below leave this switch and
        // skip the request.
        switch (view.getId()) {
            case R.id.create_room:
                MtaReporter.trackCustomEvent("planA_createroom_createpage_click");
                // Types 2 and 3 log an extra send event on top of the general click event.
                if (createType == 2 || createType == 3) {
                    MtaReporter.trackCustomEvent("chat_window_kaihei_create_send");
                }
                // checkKaiheiAvailable decides whether to go ahead at all. When it is false the click
                // does nothing here.
                if (RoomUtils.checkKaiheiAvailable(mActivity, true)) {
                    String sloganStr = roomSlogan.getText().toString();
                    // An untyped list of selected grade ids, taken from the mode adapter; the same
                    // list is sent on both request paths.
                    List grades = gameModeAdapter.getSelectedGradeIds();

                    if (TextUtils.isEmpty(sloganStr.trim())) {
                        CustomToastView.showToastView("需要至少选择一个口号");
                        break;
                    }

                    if (grades.size() == 0) {
                        CustomToastView.showToastView("需要至少选择一个段位");
                        break;
                    }

                    // Used only on the new-room path; the room-command path does not send
                    // visibility.
                    boolean friendVisible = visibleSwitch.isChecked();
                    // The empty check above ignores surrounding whitespace, and the slogan is
                    // trimmed here before it is sent.
                    sloganStr = sloganStr.trim().replace("\n", "");

                    // 刷新匹配状态
                    EventBus.getDefault().post(new MatchStatusEvent(1, 1));

                    // 处理修改车头
                    if (createType == 4) {
                        // The edit path needs the current game core and its route info; if either
                        // is missing a toast is shown and the click stops, after the
                        // MatchStatusEvent(1, 1) post above has already gone out.
                        KaiheiRoomCore roomHolder = RoomManager.getInstance().getGameCore();
                        if (roomHolder == null) {
                            CustomToastView.showToastView("房间异常，请刷新重试");
                            break;
                        }

                        Common.RouteInfo routeInfo = roomHolder.getRouteInfo();
                        if (routeInfo == null) {
                            CustomToastView.showToastView("房间异常，请刷新重试");
                            break;
                        }

                        // Stores the core's route info on RoomManager before the command is built.
                        RoomManager.getInstance().setRouteInfo(routeInfo);

                        // The command carries only the selected game mode number and the grade
                        // ids; the slogan is not sent on this path.
                        Room.RoomCmdReq.Builder cmdReq = Room.RoomCmdReq.newBuilder();
                        cmdReq.setVipRecruitReq(Room.VipRecruitReq.newBuilder().setGameMode(gameModeAdapter.selectedGameMode.getNumber()).addAllGradeList(grades).build());

                        // Sends command code 13 with the room state and route info read again from
                        // RoomManager; success posts MatchStatusEvent(12, 6) without using the
                        // cast response.
                        RoomManager.getInstance().getGameCore().getGameClient().doRoomCommand(RoomManager.getInstance().getGameCore().getRoomState(), RoomManager.getInstance().getGameCore().getRouteInfo(), 13, cmdReq.build(), new IResultListener() {
                            @Override
                            public void onSuccess(Object data) {
                                DoRoomCmdRequest.ResponseInfo createRoomInfo = (DoRoomCmdRequest.ResponseInfo) data;
                                EventBus.getDefault().post(new MatchStatusEvent(12, 6));
                            }

                            @Override
                            public void onError(int errorcode, String msg) {
                                // If the core can map the error code to a non-empty message, that
                                // message, with a prefix, replaces the server's msg; otherwise msg
                                // is posted unchanged with the code.
                                KaiheiRoomCore core = RoomManager.getInstance().getGameCore();
                                String errorMsg = core != null ? core.getErrorMessage(errorcode) : null;
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    msg = "创建房间失败，" + errorMsg;
                                }
                                EventBus.getDefault()
                                        .post(new MatchStatusEvent(12, 6, errorcode, msg));
                            }
                        });
                    } else {
                        // Creates a new room from the mode number, visibility, trimmed slogan,
                        // grade ids and roleId; the empty string and null arguments are passed as
                        // literals, and the mic status comes from RoomUtils.
                        RoomProtocolUtil.createRoom(gameModeAdapter.selectedGameMode.getNumber(), friendVisible, "", sloganStr, grades, roleId,
                                RoomUtils.toCreateFrom(createType),
                                RoomUtils.getMicStatus(), null, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // The response is cast but not read; success only posts
                                        // MatchStatusEvent(1, 2) and, for types 2 and 3, a
                                        // tracking event.
                                        CreateRoomRequest.ResponseInfo createRoomInfo = (CreateRoomRequest.ResponseInfo) data;
                                        EventBus.getDefault().post(new MatchStatusEvent(1, 2));
                                        if (createType == 2 || createType == 3) {
                                            MtaReporter.trackCustomEvent("chat_window_kaihei_create");
                                        }
                                    }

                                    @Override
                                    public void onError(int errorcode, String msg) {
                                        // The prefix is always added; a null msg turns into the
                                        // text "null" after it under Java string concatenation.
                                        String errorTip = "创建房间失败，" + msg;
                                        EventBus.getDefault()
                                                .post(new MatchStatusEvent(1, 6, errorcode, errorTip));
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Kept so a second tap on the arrow dismisses the open popup instead of opening another.
     */
    private RoomSloganPopWindow sloganPopup;

    @OnClick(R.id.room_slogen_pop_window)
    public void popSlogenWindow(View view) {
        // Dismissing also clears the field, so the next tap builds a fresh popup.
        if (sloganPopup != null && sloganPopup.isShowing()) {
            sloganPopup.dismiss();
            sloganPopup = null;

        } else {
            MtaReporter.trackCustomEvent("planA_createroom_selectslogan_button");
            ArrayList<ClientConfOuterClass.GanupRoomIntroduceConf> sloganConfs = GameConfManager.getRoomIntroduceConfList();
            // With no slogan config, the tap only logs its tracking event and opens nothing.
            if (sloganConfs != null && sloganConfs.size() > 0) {
                sloganPopup = new RoomSloganPopWindow(mActivity, createType == 4);
                sloganPopup.setSloganList(sloganConfs);
                // The arrow turns 180 degrees around its centre over 300 ms when the popup opens,
                // and the dismiss listener turns it back to 0.
                roomSlogenPop.setPivotX(roomSlogenPop.getWidth() / 2);
                roomSlogenPop.setPivotY(roomSlogenPop.getHeight() / 2);
                roomSlogenPop.animate()
                        .rotation(180)
                        .setDuration(300L)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

                sloganPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        roomSlogenPop.animate()
                                .rotation(0)
                                .setDuration(300L)
                                .setInterpolator(new DecelerateInterpolator())
                                .start();
                    }
                });

                // Passes the current slogan text and anchors the popup to the field; choosing an
                // entry replaces the text and places the cursor at its end.
                sloganPopup.show(roomSlogan.getText() == null ? "" : roomSlogan.getText().toString(), roomSlogan, new RoomSloganPopWindow.OnSloganSelectListener() {
                    @Override
                    public void onSloganSelected(int position, String slogan) {
                        roomSlogan.setText(slogan);
                        roomSlogan.setSelection(slogan.length());
                    }
                });
            }
        }
    }

    @Override
    public void onLogout() {

    }

    /**
     * Shared by the grid item animators and the keyboard shift of root.
     */
    private long animDuration = 100L;
    private Interpolator interpolator = new DecelerateInterpolator();

    public long getAnimDuration() {
        return animDuration;
    }

    @Override
    protected void destroyOnDetach() {
        // Pairs with the attachListener call in initOnActivityCreated.
        KeyboardUtil.detachListener(getActivity(), keyboardListener);
    }

    /**
     * Walks the whole tree depth-first. EditText views are skipped, so touching the field itself
     * does not close the keyboard. The listener returns false, so each view still handles its
     * touches as usual.
     */
    public void setTouchListenerRecursively(final View target) {
        if (!(target instanceof EditText)) {
            target.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Casts the view's context to Activity, so this relies on the views being
                    // inflated with an Activity context.
                    hideSoftInput((Activity) target.getContext());
                    return false;
                }
            });
        }

        if (target instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) target).getChildCount(); i++) {
                View child = ((ViewGroup) target).getChildAt(i);
                setTouchListenerRecursively(child);
            }
        }
    }

    public void hideSoftInput(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE; nothing happens unless
            // some view currently has focus.
            InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Picks a random config slogan, falling back to the built-in text when the config list is null
     * or empty.
     */
    private String getRandomSlogan() {
        String slogan = "今晚开黑上王者！";
        Random random = new Random();
        // nextInt(60) yields 0 to 59, which is then reduced modulo the list size: with 7 entries,
        // 45 % 7 = 3 picks the fourth. With more than 60 entries, only the first 60 can be picked.
        int index = random.nextInt(60);
        ArrayList<ClientConfOuterClass.GanupRoomIntroduceConf> sloganConfs = GameConfManager.getRoomIntroduceConfList();
        if (sloganConfs != null && sloganConfs.size() > 0) {
            index = index % sloganConfs.size();
            if (sloganConfs.size() > index) {
                slogan = sloganConfs.get(index).getContent();
            }
        }
        return slogan;
    }
}
