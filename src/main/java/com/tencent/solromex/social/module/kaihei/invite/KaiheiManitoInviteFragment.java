/*
 * Shows the players in the current game room as a list, and lets the room host reserve seats for
 * unseated players and kick players in a batch. Members are built once from the room core's seated
 * and unseated maps into the shared members list, which the nested adapter renders. The host's
 * title-bar kick button switches the adapter into a selection mode with staggered slide
 * animations, and a cancel button on the left leaves that mode. Seat and kick requests go out as
 * GameCommandEvent posts on the EventBus. Their results come back through onEventMainThread, which
 * updates or removes rows by position or uid.
 */
package com.tencent.solromex.social.module.kaihei.invite;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameCommandResultEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;

import solromex.Common;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment state is filled from the arguments bundle in initOnActivityCreated. kickMode mirrors
 * the adapter's own kickMode flag and is toggled alongside it.
 */
public class KaiheiManitoInviteFragment extends TitleBarFragment {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private RoomMemberAdapter memberAdapter;

    /**
     * Parsed from the "routeInfo" byte array argument and attached to every command event. It
     * stays null if parsing fails.
     */
    private Common.RouteInfo routeInfo;
    private int gameMode;
    private boolean isHost;
    private String slogan;
    private int platform;
    private boolean isManitoRoom;
    private ArrayList<Integer> gradeLimit;
    /**
     * True while the host is selecting players to kick. The title-bar listeners read it at click
     * time to choose the next action.
     */
    private boolean kickMode;

    /**
     * Shared list of rows. loadMembers appends to it, the kick-result handler removes from it, and
     * the save-seat result handler indexes into it by adapter position.
     */
    public List<MemberItem> members = new ArrayList<>();

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params come from the fragment base
        // class when the view is attached.
        View rootView = inflater.inflate(R.layout.fragment_manito_invite, null, false);

        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.manito_invite_recycler);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter needs the RecyclerView to query its LinearLayoutManager for visible
        // positions when animating, so the layout manager must be set first.
        memberAdapter = new RoomMemberAdapter(mActivity, recyclerView);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setFragment(this);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("在线玩家");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {

        // Ensures later getters read defaults rather than failing when the fragment was created
        // without arguments.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        Bundle args = getArguments();
        try {
            // A missing or malformed byte array is only logged, leaving routeInfo null for later
            // commands.
            routeInfo = Common.RouteInfo.parseFrom(args.getByteArray("routeInfo"));
        } catch (Exception e) {
            Logger.e("BaseFragment", e.getMessage(), e);
        }
        gameMode = args.getInt("gameMode", 3);
        isManitoRoom = args.getBoolean("is_manitoroom", false);
        platform = args.getInt("platform", 0);
        slogan = args.getString("slogan", "");
        isHost = args.getBoolean("is_host", false);
        gradeLimit = args.getIntegerArrayList("gradeLimit");

        // The route info must reach the adapter before rows are bound, because the seat-reserve
        // click handler in each row sends it.
        if (memberAdapter != null) {
            memberAdapter.setRouteInfo(routeInfo);
        }
        // Buttons are set up before members load, so createMember copies kickMode while it is
        // still false.
        initKickButton();
        updateCancelButton();
        loadMembers();
        // Hands the freshly filled members list to the adapter. Nothing is shown if the room core
        // or room info was absent when loadMembers ran.
        memberAdapter.setDatas(members);
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Collects seated players first, then unseated ones. Within each group, order follows HashMap
     * iteration, which is unspecified. If at least one member was built, it requests user info for
     * all their uids and appends them to members. Rows whose userInfo is not yet cached render
     * blank until rebound. Calling it twice would append duplicates, because members is never
     * cleared here.
     */
    public void loadMembers() {
        if (RoomManager.getInstance().getGameCore() != null) {
            KaiheiRoomCore holder = RoomManager.getInstance().getGameCore();
            if (holder.getRoomInfo() != null) {
                List<Long> uids = new ArrayList<>();
                List<MemberItem> seats = new ArrayList<>();
                HashMap<Integer, TeamMember> mapSeats = holder.getRoomInfo().seatPlayers;
                if (mapSeats != null && mapSeats.size() > 0) {
                    for (Map.Entry<Integer, TeamMember> entry : mapSeats.entrySet()) {
                        TeamMember kaiheiPlayer = entry.getValue();
                        if (kaiheiPlayer != null) {
                            MemberItem item = createMember(kaiheiPlayer, true);
                            if (item != null) {
                                seats.add(item);
                                uids.add(item.uid);
                            }
                        }
                    }
                }
                HashMap<Long, TeamMember> mapUnSeats = holder.getRoomInfo().noSeatPlayers;
                if (mapUnSeats != null && mapUnSeats.size() > 0) {
                    for (Map.Entry<Long, TeamMember> entry : mapUnSeats.entrySet()) {
                        TeamMember kaiheiPlayer = entry.getValue();
                        if (kaiheiPlayer != null) {
                            MemberItem item = createMember(kaiheiPlayer, false);
                            if (item != null) {
                                seats.add(item);
                                uids.add(item.uid);
                            }
                        }
                    }
                }
                // Both lists grow together, so checking both is equivalent to checking either.
                // With an empty room, nothing is fetched or added.
                if (uids.size() > 0 && seats.size() > 0) {
                    // The second argument is passed as null, so this call only starts the fetch.
                    // The rows pick up results later through UserInfoManager.getLocalUserInfo when
                    // bound.
                    UserInfoManager.fetchUserInfoList(uids, null);
                    members.addAll(seats);
                }
            }
        }
    }

    /**
     * Builds a row snapshot. kickMode and isHost are copied at creation, so later changes to the
     * fragment fields do not reach existing items except through the adapter's setKickMode. If
     * userRef is null, uid stays 0.
     */
    private MemberItem createMember(TeamMember kaiheiPlayer, boolean isSeated) {
        MemberItem item = null;
        if (kaiheiPlayer != null) {
            item = new MemberItem();
            item.isSeated = isSeated;
            item.player = kaiheiPlayer;
            if (kaiheiPlayer.userRef != null) {
                item.uid = kaiheiPlayer.userRef.uid;
            }
            item.isRoomHost = kaiheiPlayer.isLeader;
            item.isKickMode = kickMode;
            item.canManage = isHost;
        }
        return item;
    }

    /**
     * Rebuilds the right title button so its label shows the current selection count. With two
     * players selected, kickedUids.size() is 2 and the label becomes "踢人(2)"; with none, it is
     * just "踢人". The adapter calls this after every selection change. Only the host gets the
     * button.
     */
    public void initKickButton() {
        if (memberAdapter != null && isHost) {
            TextProp kick = PropFactory.createTextProp("踢人" + (memberAdapter.kickedUids.size() == 0 ? "" : "(" + memberAdapter.kickedUids.size() + ")"), 17, -11829506, TextProp.Align.TOP_RIGHT);
            kick.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent vc, Object viewTag) {
                    final long now = System.currentTimeMillis();
                    // Click flow is a three-way choice. Outside kick mode, the click enters it. In
                    // kick mode with selections, it asks for confirmation. In kick mode with
                    // nothing selected, it just clears the check marks and stays in kick mode.
                    if (kickMode) {
                        Logger.i("kick_debug", now + ":adapter.uidKicked.size:" + memberAdapter.kickedUids.size());
                        if (memberAdapter.kickedUids.size() > 0) {
                            CommonDialog kickDialog = new CommonDialog.CommonDialogBuilder(mActivity).setMessage("确定将玩家踢出房间？")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.i("kick_debug", now + ":kick_cancel");
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.i("kick_debug", now + ":do kick");
                                            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                            // The request carries every uid currently in
                                            // kickedUids.
                                            builder.setVipKickPlayersReq(Room.VipKickPlayersReq.newBuilder().addAllUidList(memberAdapter.kickedUids).build());
                                            GameCommandEvent event = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_KICK_PLAYERS, builder.build());
                                            // A copy of the uids is attached as extraData so the
                                            // result handler knows which rows to remove.
                                            // setKickMode(false) clears kickedUids on the next
                                            // line, so the copy must be taken before that call.
                                            ArrayList<Long> uids = new ArrayList<>(memberAdapter.kickedUids);
                                            Logger.i("kick_debug", now + ":do kick uids " + uids.toString());
                                            event.extraData = uids;
                                            EventBus.getDefault().post(event);
                                            // Leaves kick mode after sending. The fragment flag is
                                            // flipped separately so the title bar matches the
                                            // adapter's new state.
                                            memberAdapter.setKickMode(false);
                                            kickMode = !kickMode;
                                            updateCancelButton();
                                        }
                                    }).create();
                            Logger.i("kick_debug", now + ":dialog show");
                            kickDialog.show();
                        } else {
                            Logger.i("kick_debug", now + ": do adapter.resetKick");
                            // getKickCount counts checked rows and is used here only for logging.
                            Logger.i("kick_debug", now + ": do adapter.getActurlSelectKickCount:" + memberAdapter.getKickCount());
                            memberAdapter.resetKick();
                        }
                    } else {
                        Logger.i("kick_debug", now + ":start kick mode");
                        // The adapter call runs before the fragment flag flips. updateCancelButton
                        // must see kickMode already true to show the cancel button, which is why
                        // it comes last.
                        memberAdapter.setKickMode(true);
                        kickMode = !kickMode;
                        updateCancelButton();
                    }
                }
            };

            getTitleBar().setRightText(kick);
        }
    }

    /**
     * In kick mode, places a "取消" button on the left of the title bar. Otherwise it removes the
     * left component. Every place that changes kickMode calls this afterwards to keep the title
     * bar in sync.
     */
    public void updateCancelButton() {
        if (memberAdapter != null && kickMode) {
            // The numeric arguments are size and position values passed to the ViewComponent
            // factory, in the dimension units that library uses.
            ViewComponent cancelComponent = ViewComponent.create(6.0f, 32.0f, 75.0f, 32.0f).setProp(new Prop() {
                {
                    onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(ViewComponent vc, Object viewTag) {
                            // Leaving through cancel discards the current selection, because the
                            // adapter's setKickMode clears kickedUids.
                            kickMode = false;
                            if (memberAdapter != null) {
                                memberAdapter.setKickMode(false);
                            }
                            updateCancelButton();
                        }
                    };
                }
            }).addView(TextComponent.create(7.0f, 0.0f, 77.0f, 20.0f).setProp(new TextProp() {
                {
                    text = "取消";
                    textColor = -11829506;
                    textSizeDp = 17;
                    offsetY = 2.5f;
                    typeface = FontUtils.getTypeface(getContext());
                }
            }));
            getTitleBar().setLeftComponent(cancelComponent);
        } else {
            getTitleBar().setLeftComponent(null);
        }
    }

    /**
     * Handles command results, which the de.greenrobot EventBus delivers on the main thread by
     * method-name convention. A save-seat result carries the adapter position that was clicked. A
     * kick result carries the list of uids that were sent.
     */
    public void onEventMainThread(GameCommandResultEvent event) {
        if (event.roomCmdType == Room.RoomCmdType.ROOM_CMD_TYPE_VIP_SAVE_SEAT) {
            if (event.success && event.extraData instanceof Integer) {
                int position = (int) event.extraData;
                // Bounds check on the position captured at bind time. If rows were removed since
                // then, this may mark whatever row now sits at that index.
                if (members != null && members.size() > position && position >= 0) {
                    members.get(position).isInvited = true;
                    if (memberAdapter != null) {
                        memberAdapter.notifyItemChanged(position);
                    }
                }
            }
        } else if (event.roomCmdType == Room.RoomCmdType.ROOM_CMD_TYPE_VIP_KICK_PLAYERS && event.extraData instanceof List) {
            // The unchecked cast relies on the kick confirm handler having stored an
            // ArrayList<Long> as extraData.
            List<Long> uids = (List<Long>) event.extraData;
            if (event.success) {
                if (members != null) {
                    for (int i = 0; i < members.size(); i++) {
                        if (uids.contains(members.get(i).uid)) {
                            // After removing index i, the next element shifts into i, so i is
                            // decremented to re-examine it. For example, with uids [5, 6] and rows
                            // [5, 6, 7], row 5 is removed at i=0, and i returns to 0 so that row 6
                            // is also checked and removed. The adapter is refreshed and a toast
                            // shown once per removed row.
                            members.remove(i);
                            i--;
                            if (memberAdapter != null) {
                                memberAdapter.setDatas(members);
                            }
                            CustomToastView.showToastView("玩家已被移出房间");
                        }
                    }
                }
            } else {
                CustomToastView.showToastView("暂时无法操作，请稍候再试");
            }
        }
    }

    /**
     * Adapter with a single row type. It keeps the selection set for kicking, and a per-position
     * animation map that tells freshly rebound rows whether and when to play the slide when kick
     * mode toggles.
     */
    public static class RoomMemberAdapter extends MultiItemTypeAdapter<MemberItem> {

        public RoomMemberAdapter(Context context, RecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
            KaiheiRoomCore holder = RoomManager.getInstance().getGameCore();
            // Reads the room's hide-save-seat flag once. While it is set, rows never show the
            // reserve button.
            if (holder.getRoomInfo() != null) {
                hideSaveSeat = holder.getRoomInfo().isSaveSeatHidden();
            }
        }

        public boolean kickMode = false;
        private Common.RouteInfo routeInfo;
        private boolean hideSaveSeat = false;
        /**
         * Slide offset in pixels, 37 density-scaled units. For example, at density 3.0 it is 111
         * px.
         */
        private float slideDistance = VitualDom.getDensity() * 37.0f;
        private KaiheiManitoInviteFragment fragment;
        /**
         * Uids of rows checked for kicking. It is kept in step with each MemberItem.isChecked by
         * onItemClick and cleared by setKickMode.
         */
        private List<Long> kickedUids = new ArrayList<>();
        /**
         * Maps an adapter position to an encoded state. Bit 0 means an animation is pending, and
         * the remaining bits hold the stagger index. Each entry is consumed once, by
         * takeAnimationOffset.
         */
        private Map<Integer, Integer> animationStates = new HashMap<>();
        private RecyclerView recyclerView;
        private HashMap<Long, Boolean> checkedMap = new HashMap<>();


        @Override
        public int getViewType(MemberItem itemMember, int position) {
            return 1;
        }

        public void setRouteInfo(Common.RouteInfo routeInfo) {
            this.routeInfo = routeInfo;
        }

        public void setFragment(KaiheiManitoInviteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(MemberItem member, int position, View view) {
            // 房主无法被踢
            if (!kickMode || member.isRoomHost) {
                return;
            }
            // 已踢的用户无法被再次踢出
            if (member.isKicked) {
                CustomToastView.showToastView("该玩家已被移出房间");
                return;
            }
            member.isChecked = !member.isChecked;
            // isKicked was already rejected above, so this branch depends only on the new
            // isChecked value.
            if (member.isChecked && !member.isKicked) {
                kickedUids.add(member.uid);
            } else {
                kickedUids.remove(member.uid);
            }
            if (fragment != null) {
                fragment.initKickButton();
            }
            notifyItemChanged(position);
        }

        public int getKickCount() {
            int count = 0;
            if (mDatas != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isChecked) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Unchecks every row and redraws. Used when the kick button is pressed in kick mode with
         * no uid selected.
         */
        public void resetKick() {
            if (mDatas != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).isChecked = false;
                }
                notifyDataSetChangedUI();
            }
        }

        /**
         * Only acts on an actual change, so repeated calls with the same value do not restart
         * animations. Selection is discarded on each switch, and every row gets the new mode.
         */
        public void setKickMode(boolean kickMode) {
            if (this.kickMode != kickMode) {
                this.kickMode = kickMode;
                kickedUids.clear();
                if (mDatas != null) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        MemberItem member = mDatas.get(i);
                        member.isChecked = false;
                        member.isKickMode = kickMode;
                    }
                    // Animation states are recorded before the full redraw, so the rebinds that
                    // follow pick them up and slide with a stagger.
                    updateAnimationStates();
                    notifyDataSetChangedUI();
                }
                if (fragment != null) {
                    fragment.initKickButton();
                }
            }
        }

        /**
         * Marks each visible row for animation with its order among visible rows. For example,
         * with rows 3 to 6 visible, row 5 gets ((5-3)<<1)|1 = 5, meaning pending with index 2.
         * Rows off screen get no entry and snap to their final state when bound.
         */
        private void updateAnimationStates() {
            // Casting assumes the RecyclerView uses the LinearLayoutManager set in
            // createNewContentView. If nothing is visible, both positions are NO_POSITION (-1),
            // and the loop runs once for index -1.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                // 最低位标记待播放动画，其余位为可见项的错开序号
                animationStates.put(i, ((i - firstPosition) << 1) | 1);
            }
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MemberVH(mLayoutInflater.inflate(R.layout.item_invite_manito_member, parent, false));
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            // The header and footer view types are not used, so these return null and bind
            // nothing.
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        }

        @Override
        public void onBindItemViewHolder(BaseViewHolder holder, int position) {
            super.onBindItemViewHolder(holder, position);
        }

        /**
         * Row view holder. It binds a MemberItem's profile and host actions, and drives the
         * checkbox slide animation whose delayed start is held in slideRunnable.
         */
        public class MemberVH extends BaseViewHolder {

            public RelativeLayout background;
            public RelativeLayout container;
            public CheckBox deleteCheck;
            public AvatarRoundImageView avatar;
            public ImageView sexImage;
            public AvatarTextView nameText;
            public TextView gradeText;
            public View gradeStar;
            public TextView gradeNumText;
            public TextView followText;
            public TextView followedText;
            public TextView roleNameText;
            public View loadingImg;
            private ValueAnimator slideAnimator;
            /**
             * One decelerate interpolator per holder, reused by each animator it creates.
             */
            private Interpolator interpolator = new DecelerateInterpolator();

            /**
             * Posted with a delay so rows start their slides one after another. It checks for null
             * because the animator may have been cleared by a cancel before the delay ran out.
             */
            public Runnable slideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != slideAnimator) {
                        slideAnimator.start();
                    }
                }
            };

            public MemberVH(View view) {
                super(view);
            }

            @Override
            public void initView(View view) {
                background = (RelativeLayout) findViewById(R.id.bg);
                container = (RelativeLayout) findViewById(R.id.container);
                deleteCheck = (CheckBox) findViewById(R.id.cb_delete);
                avatar = (AvatarRoundImageView) findViewById(R.id.user_avatar);
                sexImage = (ImageView) findViewById(R.id.user_sex_image);
                nameText = (AvatarTextView) findViewById(R.id.user_name_text);
                gradeText = (TextView) findViewById(R.id.user_grade_txt);
                gradeStar = (View) findViewById(R.id.user_grade_star);
                gradeNumText = (TextView) findViewById(R.id.user_grade_num_txt);
                followText = (TextView) findViewById(R.id.follow_text);
                followedText = (TextView) findViewById(R.id.followed_text);
                roleNameText = (TextView) findViewById(R.id.user_role_name_txt);
                loadingImg = (View) findViewById(R.id.loading_img);
            }

            @Override
            protected void bind(Object data, int position) {
                bindMember((MemberItem) data, position);
            }

            protected void bindMember(final MemberItem item, final int position) {
                if (item == null) {
                    return;
                }

                // Fills userInfo lazily from the local cache. It may still be null if the fetch
                // started in loadMembers has not completed, and then the row renders blank.
                if (item.userInfo == null) {
                    item.userInfo = UserInfoManager.getLocalUserInfo(item.uid);
                }
                if (item.isRoomHost) {
                    background.setBackgroundColor(Color.parseColor("#f3f4f6"));
                } else {
                    background.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                deleteCheck.setChecked(item.isChecked);
                if (item.userInfo != null) {
                    final AllUserInfoModel userInfo = item.userInfo;
                    avatar.setUserId(userInfo.uid);
                    nameText.setUserId(userInfo.uid);
                    sexImage.setImageDrawable(ResUtils.getSexDrawable(userInfo.sex));
                    // Game fields are shown only when both platform and partition are positive.
                    // Otherwise the row shows "暂无游戏信息" and clears the other game texts.
                    if (userInfo.gamePlatform > 0 && userInfo.gamePartition > 0) {
                        roleNameText.setText(userInfo.gameRoleName + " | ");
                        String gradeName = GameConfManager.getGradeName(userInfo.gameGradeLevel, true);
                        // Grades whose name contains "王者" show the star icon, and the star count
                        // is appended as "x" plus gameRankingStar to the partition text.
                        boolean isKing = gradeName.contains("王者");
                        gradeStar.setVisibility(isKing ? View.VISIBLE : View.GONE);
                        gradeNumText.setText(GameConfManager.getPartitionName(userInfo.gamePlatform, userInfo.gamePartition) + " | " + (isKing ? ("x" + userInfo.gameRankingStar) : ""));
                        gradeText.setText(gradeName);
                    } else {
                        roleNameText.setText("");
                        gradeText.setText("暂无游戏信息");
                        gradeNumText.setText("");
                        gradeStar.setVisibility(View.GONE);
                    }
                    // Chooses the right-hand status for the host's view. Other players show "已上车"
                    // if seated and "已踢出" if kicked. Unseated players not kicked show "已邀请" once
                    // invited, or else the reserve button. In kick mode all labels are hidden.
                    // Non-host viewers see only the "房主" tag on the host.
                    if (item.canManage) {
                        if (!item.isRoomHost) {
                            if (!item.isKickMode) {
                                if (item.isSeated) {
                                    if (!item.isKicked) {
                                        followedText.setText("已上车");
                                    } else {
                                        followedText.setText("已踢出");
                                    }
                                    followedText.setVisibility(View.VISIBLE);
                                    followText.setVisibility(View.GONE);
                                    loadingImg.setVisibility(View.GONE);
                                } else {
                                    if (item.isKicked) {
                                        followedText.setText("已踢出");
                                        followedText.setVisibility(View.VISIBLE);
                                        followText.setVisibility(View.GONE);
                                        loadingImg.setVisibility(View.GONE);
                                    } else {
                                        if (item.isInvited) {
                                            followText.setVisibility(View.GONE);
                                            loadingImg.setVisibility(View.GONE);
                                            followedText.setText("已邀请");
                                            followedText.setVisibility(View.VISIBLE);
                                        } else {
                                            followedText.setVisibility(View.GONE);
                                            loadingImg.setVisibility(View.GONE);
                                            if (hideSaveSeat) {
                                                followText.setVisibility(View.GONE);
                                            } else {
                                                followText.setVisibility(View.VISIBLE);
                                                // The listener captures this bind's position. The
                                                // result handler uses that position to mark
                                                // isInvited, so the value is only accurate if rows
                                                // have not shifted in the meantime.
                                                followText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                                        builder.setVipSaveSeatReq(Room.VipSaveSeatReq.newBuilder().setUid(item.uid).build());
                                                        GameCommandEvent event = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_SAVE_SEAT, builder.build());
                                                        event.extraData = position;
                                                        EventBus.getDefault().post(event);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            } else {
                                followedText.setVisibility(View.GONE);
                                followText.setVisibility(View.GONE);
                                loadingImg.setVisibility(View.GONE);
                            }

                        } else {
                            followedText.setText("房主");
                            followedText.setVisibility(View.VISIBLE);
                            followText.setVisibility(View.GONE);
                            loadingImg.setVisibility(View.GONE);
                        }
                    } else {
                        if (!item.isRoomHost) {
                            followedText.setVisibility(View.GONE);
                            followText.setVisibility(View.GONE);
                            loadingImg.setVisibility(View.GONE);
                        } else {
                            followedText.setText("房主");
                            followedText.setVisibility(View.VISIBLE);
                            followText.setVisibility(View.GONE);
                            loadingImg.setVisibility(View.GONE);
                        }
                    }

                } else {
                    followedText.setVisibility(View.GONE);
                    followText.setVisibility(View.GONE);
                    loadingImg.setVisibility(View.GONE);
                    avatar.setUserId(0);
                    nameText.setUserId(0);
                    sexImage.setImageResource(0);
                    roleNameText.setText("");
                    gradeText.setText("");
                    gradeNumText.setText("");
                    gradeStar.setVisibility(View.GONE);
                }
                // A pending animation state is consumed here so the slide plays once. Rows without
                // one jump straight to their final layout: no translation, and the checkbox shown
                // only in kick mode.
                if (isAnimating(position)) {
                    animateSlide(item.isKickMode, takeAnimationOffset(position));
                } else {
                    container.setTranslationX(0);
                    if (item.isKickMode) {
                        deleteCheck.setVisibility(View.VISIBLE);
                    } else {
                        deleteCheck.setVisibility(View.GONE);
                    }
                }
            }


            /**
             * Tests the pending bit. For example, state 5 (binary 101) is pending, while a missing
             * entry is not.
             */
            private boolean isAnimating(int position) {
                Integer state = animationStates.get(position);
                return state != null &&
                        (state & 0x1) > 0;
            }

            /**
             * Removes the entry and returns its stagger index. State 5 yields 5 >> 1 = 2, which
             * gives a start delay of 35 * 2 = 70 ms in animateSlide.
             */
            private int takeAnimationOffset(int position) {
                Integer state = animationStates.get(position);
                int offset = 0;
                if (state != null) {
                    animationStates.remove(position);
                    offset = state >> 0x1;
                }
                return offset;
            }

            @Override
            protected void onAttachToWindow() {
                super.onAttachToWindow();
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                    container.removeCallbacks(slideRunnable);
                }
            }

            /**
             * Any running slide is cancelled before a new one starts. Entering kick mode slides
             * the container from -slideDistance to 0 with the checkbox visible. Leaving slides it
             * from 0 to -slideDistance, then hides the checkbox and resets translation to 0. Each
             * start is delayed by getStaggerDelay() * offset.
             */
            public void animateSlide(final boolean roomMode, int offset) {
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                }
                if (roomMode) {
                    // The checkbox is kept invisible, but still taking space, and the row is
                    // pre-shifted during the stagger delay so nothing jumps before the slide
                    // begins.
                    deleteCheck.setVisibility(View.INVISIBLE);
                    container.setTranslationX(-slideDistance);
                    slideAnimator = ValueAnimator.ofFloat(-slideDistance, 0F);
                    slideAnimator.setInterpolator(interpolator);
                    slideAnimator.setDuration(getSlideDuration());
                    slideAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            deleteCheck.setVisibility(View.VISIBLE);
                            container.setTranslationX(-slideDistance);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            deleteCheck.setVisibility(View.VISIBLE);
                            container.setTranslationX(0);
                            // The field is cleared on end or cancel, so slideRunnable and
                            // onDetachedFromWindow skip an animator that has finished.
                            slideAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            deleteCheck.setVisibility(View.VISIBLE);
                            container.setTranslationX(0);
                            slideAnimator = null;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            deleteCheck.setVisibility(View.VISIBLE);
                            container.setTranslationX(0);
                            slideAnimator = null;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            container.setTranslationX((Float) animation.getAnimatedValue());
                        }
                    });
                    container.postOnAnimationDelayed(slideRunnable, getStaggerDelay() * offset);
                } else {
                    deleteCheck.setVisibility(View.VISIBLE);
                    container.setTranslationX(0);
                    slideAnimator = ValueAnimator.ofFloat(0, -slideDistance);
                    slideAnimator.setInterpolator(interpolator);
                    slideAnimator.setDuration(getSlideDuration());
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            container.setTranslationX((float) animation.getAnimatedValue());
                        }
                    });
                    slideAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            deleteCheck.setVisibility(View.VISIBLE);
                            container.setTranslationX(0);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            deleteCheck.setVisibility(View.GONE);
                            container.setTranslationX(0);
                            slideAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            deleteCheck.setVisibility(View.GONE);
                            container.setTranslationX(0);
                            slideAnimator = null;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    container.postOnAnimationDelayed(slideRunnable, getStaggerDelay() * offset);
                }
            }

            /**
             * Fixed 300 ms slide.
             */
            private long getSlideDuration() {
                return 300;
            }

            /**
             * Delay in milliseconds between the starts of neighbouring visible rows.
             */
            public long getStaggerDelay() {
                return 35;
            }
        }
    }

    /**
     * Per-row model. The identity and role flags are set once by createMember. isChecked,
     * isKickMode, isInvited and isKicked change while the list is on screen.
     */
    public static class MemberItem {
        public boolean isSeated;
        public AllUserInfoModel userInfo;
        public long uid;
        public boolean isRoomHost;
        public boolean isKickMode;
        public boolean canManage;
        public boolean isKicked;
        public boolean isInvited;
        public boolean isChecked;
        public TeamMember player;
    }
}
