/*
 * Shows an invite list for a room: an optional share row, up to three joined group chats with a
 * "more" row, and the user's friends sorted by online status, each with its own invite button. The
 * invite_type argument (1, 2 or 3) picks which room fields are read from the arguments. Those same
 * fields are then used in invite messages, share links and the bundles for the search and
 * group-picking screens. rebuildItems assembles the rows while holding the friendUids lock, either
 * at first render or on a ThreadPool worker after network data or database changes arrive, and
 * then posts a copy to InviteAdapter on the UI thread. Send state per row lives in
 * FriendDataManager status and the static inviteSentMap, and InviteListUpdateEvent redraws the
 * rows after each change.
 */
package com.tencent.solromex.social.module.kaihei.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.kaihei.InviteListUpdateEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.group.SelectGroupFragment;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.group.widget.GroupTitleView;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.search.InviteSearchFragment;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;
import solromex.Common;
import solromex.Message;
import solromex.Profile;
import solromex.Push;
import solromex.Room;
import solromex.UserTaskOuterClass;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.jetbrains.annotations.NotNull;

@Route(path = "/MainProj/kaihei_invite_friend")
public class KaiheiInviteFriendFragment extends BaseTitleBarFragment {
    /**
     * Friend table of the logged-in user. rebuildItems reads every friend from it. Its observer is
     * registered in syncRenderFirstScreen and removed in doWhenDestroy.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao;
    /**
     * Shared user-info table watched by userInfoObserver. The observer is removed in
     * doWhenDestroy.
     */
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;

    /**
     * Room kind from the invite_type argument, default 1. It selects which field group below is
     * filled, which invite message a tap sends, which share link is built and which page name is
     * reported.
     */
    private int inviteType;
    private InviteAdapter adapter;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private TextView loadMoreText;
    private TextView emptyText;
    /**
     * Uid whose local profile supplies the share icon. A value of 0 or less skips the lookup,
     * leaving the icon empty.
     */
    private long hostUid;

    /**
     * Static, so sent marks are shared by every instance until doWhenDestroy clears them. The keys
     * are friend uids and group ids alike. setInviteSent recreates the map if it is null.
     */
    private static HashMap<Long, Boolean> inviteSentMap = new HashMap<Long, Boolean>();

    // 开黑房间相关字段 inviteType==1
    private Common.RouteInfo routeInfo;
    /**
     * Room game platform, default 0. It is compared with each friend's gamePlatform through
     * ConfigUtil.isAndroidServerType to decide who may be invited.
     */
    private int platform;
    private String slogan;
    /**
     * When true, the friend section title becomes 我的好友 and has no grade subtitle. The platform and
     * grade filter still applies for invite type 1.
     */
    private boolean isManitoRoom;
    /**
     * Grades allowed in the room. It filters friends, feeds formatGradeLimit for the section
     * subtitle, and is forwarded unchanged to the search and group screens.
     */
    private ArrayList<Integer> gradeLimit;
    /**
     * Read from the gameMode argument, default 3. It is used for the share title and link and
     * forwarded to the other screens.
     */
    private int gameMode;

    // 电台相关字段 inviteType==2
    private int fmRoomId;
    private String fmTitle;
    private String fmContent;
    private String fmImageUrl;
    private String gfmName;

    // 娱乐房间相关字段 inviteType==3
    private long anchorRoomId;
    private boolean anchorRoomIsFm;
    private long anchorRoomCreateId;
    private int anchorRoomThemeId;
    private String anchorRoomIntroduce;
    private int anchorGameId;
    /**
     * Set from ConfigUtil.isUnsupportedGame only when anchorGameId is positive; otherwise it stays
     * false.
     */
    private boolean anchorGameSupported;

    /**
     * Turns InviteItem rows into five row layouts, one per item type. It reports invite-button
     * taps and share-row taps back to the fragment through OnInviteActionListener. It keeps its
     * own copy of the rows, so the screen changes only when setItems is called.
     */
    private static class InviteAdapter extends BaseAdapter {
        public static interface OnInviteActionListener {
            // type: 0 好友, 1 群聊
            void onClick(long uid, int type);
            void onShareClick();
        }

        private KaiheiInviteFriendFragment fragment;
        private LayoutInflater inflater;
        private List<InviteItem> items = new ArrayList<InviteItem>();

        private OnInviteActionListener listener;
        /**
         * The game info line is filled only when this equals 1. It holds -1 until the constructor
         * runs.
         */
        private int gameMode = -1;
        private boolean isFm;
        private int anchorGameId;

        /**
         * Copies the given rows rather than keeping the caller's list, so later changes to that
         * list do not reach the adapter.
         */
        public InviteAdapter(Context context, int gameMode, boolean isFm, int anchorGameId, List<InviteItem> items, OnInviteActionListener listener) {
            inflater = LayoutInflater.from(context);
            this.gameMode = gameMode;
            this.isFm = isFm;
            this.anchorGameId = anchorGameId;
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            this.listener = listener;
        }

        public void setFragment(KaiheiInviteFriendFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Replaces the rows with a copy and redraws. A null or empty list clears them.
         */
        public void setItems(List<InviteItem> items) {
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * ListView keeps one recycle pool per view type, and getItemViewType must return a value
         * below this count. Item types 1 to 5 and the fallback 0 fit in these six slots.
         */
        @Override
        public int getViewTypeCount() {
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            InviteItem item = (InviteItem)getItem(position);
            return item != null ? item.type : 0;
        }

        @Override
        public int getCount() {
            return items != null? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * Throws IndexOutOfBoundsException for positions outside the list. The item click handler
         * subtracts the header count before calling this.
         */
        public InviteItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // No stable ids are supported; every row reports 0.
            return 0;
        }

        /**
         * Inflates the layout for the item's type only when no recycled view is given. A recycled
         * view already matches the type, because ListView pools views by getItemViewType, so its
         * tagged holder is reused. The branches below reset every view they touch, because a
         * recycled row still carries the visibility and listeners of the previous row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InviteItem item = (InviteItem)getItem(position);
            InviteViewHolder holder = null;
            if (convertView == null) {
                if (item.type == 1) {
                    convertView = inflater.inflate(R.layout.item_invite_friend, null, false);
                    FriendViewHolder friendHolder = new FriendViewHolder();

                    friendHolder.container = convertView.findViewById(R.id.container);

                    friendHolder.avatarView = (AvatarRoundImageView) convertView.findViewById(R.id.user_avatar);
                    friendHolder.sexImage = (ImageView) convertView.findViewById(R.id.user_sex_image);
                    friendHolder.nameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
                    friendHolder.gameInfoText = (TextView) convertView.findViewById(R.id.user_game_info_txt);
                    friendHolder.followText = (TextView) convertView.findViewById(R.id.follow_text);
                    friendHolder.followedText = (TextView) convertView.findViewById(R.id.followed_text);
                    friendHolder.loadingView = convertView.findViewById(R.id.loading_img);
                    friendHolder.onlineText = (TextView) convertView.findViewById(R.id.user_online_text);
                    friendHolder.onlineDot = convertView.findViewById(R.id.user_online_dot);

                    convertView.setTag(friendHolder);
                    holder = friendHolder;
                } else if (item.type == 2) {
                    convertView = inflater.inflate(R.layout.item_invite_group, null, false);
                    GroupViewHolder groupHolder = new GroupViewHolder();

                    groupHolder.container = convertView.findViewById(R.id.container);
                    groupHolder.avatarView = (GroupAvatarView) convertView.findViewById(R.id.user_avatar);
                    groupHolder.titleView = (GroupTitleView) convertView.findViewById(R.id.user_name_text);
                    groupHolder.numberText = (TextView) convertView.findViewById(R.id.number);
                    groupHolder.followText = (TextView) convertView.findViewById(R.id.follow_text);
                    groupHolder.followedText = (TextView) convertView.findViewById(R.id.followed_text);
                    groupHolder.loadingView = convertView.findViewById(R.id.loading_img);

                    convertView.setTag(groupHolder);
                    holder = groupHolder;
                } else if (item.type == 4) {
                    convertView = inflater.inflate(R.layout.item_invite_more, null, false);
                    MoreViewHolder moreHolder = new MoreViewHolder();
                    moreHolder.moreText = (TextView) convertView.findViewById(R.id.more);
                    convertView.setTag(moreHolder);
                    holder = moreHolder;
                } else if (item.type == 3) {
                    convertView = inflater.inflate(R.layout.item_invite_title, null, false);
                    TitleViewHolder titleHolder = new TitleViewHolder();
                    titleHolder.titleText = (TextView) convertView.findViewById(R.id.title);
                    titleHolder.subtitleText = (TextView) convertView.findViewById(R.id.title_sub);
                    convertView.setTag(titleHolder);
                    holder = titleHolder;
                } else if (item.type == 5) {
                    convertView = inflater.inflate(R.layout.item_invite_sns_share, null, false);
                    SnsShareViewHolder snsHolder = new SnsShareViewHolder();
                    snsHolder.titleText = (TextView) convertView.findViewById(R.id.sns_share_title);
                    convertView.setTag(snsHolder);
                    holder = snsHolder;
                }
            } else {
                holder = (InviteViewHolder) convertView.getTag();
            }

            if (holder instanceof FriendViewHolder) {
                FriendViewHolder friendHolder = (FriendViewHolder) holder;
                Push.OnlineUserInfo onlineUserInfo = item.onlineUserInfo;
                // A row with no online info, or with a status outside 2 to 5, ends with an empty
                // label and a hidden dot. Statuses 2 and 5 share one label and dot. Statuses 3 and
                // 4 each get their own label, colour and dot.
                int status = 0;
                if (onlineUserInfo != null) {
                    status = onlineUserInfo.getStatus();
                }
                if (item.onlineUserInfo != null) {
                    switch (status) {
                        case 4:
                            friendHolder.onlineText.setText("游戏中");
                            friendHolder.onlineText.setTextColor(ResUtils.getColor(R.color.online_status_gaming_color));
                            friendHolder.onlineDot.setVisibility(View.VISIBLE);
                            friendHolder.onlineDot.setBackgroundResource(R.drawable.online_gaming_dot_bg);
                            break;
                        case 2:
                        case 5:
                            friendHolder.onlineText.setText("在线");
                            friendHolder.onlineText.setTextColor(ResUtils.getColor(R.color.online_status_online_color));
                            friendHolder.onlineDot.setVisibility(View.VISIBLE);
                            friendHolder.onlineDot.setBackgroundResource(R.drawable.online_dot_bg);
                            break;
                        case 3:
                            friendHolder.onlineText.setText("王者在线");
                            friendHolder.onlineText.setTextColor(ResUtils.getColor(R.color.online_status_online_color));
                            friendHolder.onlineDot.setVisibility(View.VISIBLE);
                            friendHolder.onlineDot.setBackgroundResource(R.drawable.online_smoba_dot_bg);
                            break;
                        default:
                            friendHolder.onlineText.setText("");
                            friendHolder.onlineDot.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    friendHolder.onlineText.setText("");
                    friendHolder.onlineDot.setVisibility(View.GONE);
                }

                AllUserInfoModel userInfo = item.userInfo;
                if (userInfo != null) {
                    friendHolder.avatarView.setUserId(userInfo.uid);
                    friendHolder.nameText.setUserId(userInfo.uid);
                    friendHolder.sexImage.setImageDrawable(ResUtils.getSexDrawable(userInfo.sex));

                    String txt = "";
                    // Game info is filled only when gameMode is 1. A friend with a positive
                    // platform and partition gets ConfigUtil's text; anyone else gets the 暂无游戏信息
                    // placeholder. Any other mode leaves the text empty, which hides the line.
                    if (gameMode == 1) {
                        if (userInfo.gamePlatform > 0 && userInfo.gamePartition > 0) {
                            txt = ConfigUtil.buildUserGameInfo(userInfo).toString();
                        } else {
                            txt = "暂无游戏信息";
                        }
                    }
                    friendHolder.gameInfoText.setText(txt);
                    if (TextUtils.isEmpty(txt)) {
                        friendHolder.gameInfoText.setVisibility(View.GONE);
                    } else {
                        friendHolder.gameInfoText.setVisibility(View.VISIBLE);
                    }

                    // 状态 2 表示邀请发送中
                    if (KaiheiInviteFriendFragment.isInviteSent(userInfo.uid)) {
                        friendHolder.followedText.setVisibility(View.VISIBLE);
                        friendHolder.followText.setVisibility(View.GONE);
                        friendHolder.loadingView.setVisibility(View.GONE);
                    } else if (FriendDataManager.getInstance().getStatus(userInfo.uid) == 2) {
                        friendHolder.followedText.setVisibility(View.INVISIBLE);
                        friendHolder.followText.setVisibility(View.INVISIBLE);
                        friendHolder.loadingView.setVisibility(View.VISIBLE);
                    } else {
                        friendHolder.followedText.setVisibility(View.GONE);
                        friendHolder.loadingView.setVisibility(View.GONE);
                        friendHolder.followText.setVisibility(View.VISIBLE);
                        // The listener is set again on every bind because the view is recycled. It
                        // reports type 0, so the fragment treats the uid as a friend.
                        friendHolder.followText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClick(userInfo.uid, 0);
                                }
                            }
                        });
                    }
                } else {
                    // No profile is loaded yet, so the recycled row is cleared and the invite
                    // button hidden. The friend cannot be invited until a later rebuild has the
                    // profile.
                    friendHolder.avatarView.setUserId(0L);
                    friendHolder.nameText.setUserId(0L);
                    friendHolder.sexImage.setImageResource(0);
                    friendHolder.gameInfoText.setText("");
                    friendHolder.gameInfoText.setVisibility(View.GONE);
                    friendHolder.followedText.setVisibility(View.GONE);
                    friendHolder.followText.setVisibility(View.GONE);
                    friendHolder.loadingView.setVisibility(View.GONE);
                }
            } else if (holder instanceof GroupViewHolder) {
                GroupViewHolder groupHolder = (GroupViewHolder) holder;
                final GroupInfoModel groupInfo = item.groupInfo;
                if (groupInfo != null) {
                    groupHolder.avatarView.setGroupInfoId(groupInfo.groupId);
                    // The member count is switched on before bindGroup, so the title is drawn with
                    // it.
                    groupHolder.titleView.setShowMemberCount(true);
                    groupHolder.titleView.bindGroup(groupInfo.groupId, 16, ResUtils.sAppTxtColor_6, 210);

                    // Groups use the same three states as friend rows, keyed by group id. Their
                    // button reports type 1.
                    if (KaiheiInviteFriendFragment.isInviteSent(groupInfo.groupId)) {
                        groupHolder.followedText.setVisibility(View.VISIBLE);
                        groupHolder.followText.setVisibility(View.GONE);
                        groupHolder.loadingView.setVisibility(View.GONE);
                    } else if (FriendDataManager.getInstance().getStatus(groupInfo.groupId) == 2) {
                        groupHolder.followedText.setVisibility(View.INVISIBLE);
                        groupHolder.followText.setVisibility(View.INVISIBLE);
                        groupHolder.loadingView.setVisibility(View.VISIBLE);
                    } else {
                        groupHolder.followedText.setVisibility(View.GONE);
                        groupHolder.loadingView.setVisibility(View.GONE);
                        groupHolder.followText.setVisibility(View.VISIBLE);
                        groupHolder.followText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClick(groupInfo.groupId, 1);
                                }
                            }
                        });
                    }
                }
            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                // An empty title leaves whatever text the recycled view or layout already had. The
                // subtitle is always overwritten, with an empty string for null.
                if (!TextUtils.isEmpty(item.title)) {
                    titleHolder.titleText.setText(item.title);
                }
                titleHolder.subtitleText.setText(item.subtitle == null ? "" : item.subtitle);
            } else if (holder instanceof MoreViewHolder) {
                MoreViewHolder moreHolder = (MoreViewHolder) holder;
                if (!TextUtils.isEmpty(item.title)) {
                    moreHolder.moreText.setText(item.title);
                }
            } else if (holder instanceof SnsShareViewHolder) {
                SnsShareViewHolder snsHolder = (SnsShareViewHolder) holder;
                if (!TextUtils.isEmpty(item.title)) {
                    snsHolder.titleText.setText(item.title);
                }

                // The tap goes to onShareClick, which the fragment forwards to shareClickListener.
                snsHolder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShareClick();
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Empty base type, so a convertView tag can be read with one cast and then told apart with
         * instanceof.
         */
        public static class InviteViewHolder {

        }

        public static class FriendViewHolder extends InviteViewHolder {
            public View container;

            public AvatarRoundImageView avatarView;
            public AvatarTextView nameText;
            public ImageView sexImage;
            public TextView onlineText;
            public View onlineDot;

            public TextView gameInfoText;
            public TextView followText;
            public TextView followedText;
            public View loadingView;
        }

        public static class GroupViewHolder extends InviteViewHolder {
            public View container;

            public GroupAvatarView avatarView;
            public GroupTitleView titleView;
            public TextView numberText;
            public TextView followText;
            public TextView followedText;
            public View loadingView;
        }

        public static class MoreViewHolder extends InviteViewHolder {
            public TextView moreText;
        }

        public static class SnsShareViewHolder extends InviteViewHolder {
            public TextView titleText;
        }

        public static class TitleViewHolder extends InviteViewHolder {
            public TextView titleText;
            public TextView subtitleText;
        }
    }

    /**
     * Reports the share-app task event after a finished share. Cancel and target choice are
     * ignored, and no platform is intercepted.
     */
    private ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {
        @Override
        public void onShared(ShareDialog.SharePlatform platform) {
            TaskJumpHelper.reportClientEvent(UserTaskOuterClass.UserTaskClientEventType.USER_TASK_CLIENT_EVENT_TYPE_SHARE_APP);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onTargetSelected(ShareDialog.ShareTarget target) {

        }

        @Override
        public boolean shouldIntercept(ShareDialog.SharePlatform platform) {
            return false;
        }
    };

    /**
     * Builds a share link for the current room and sends it through QQ when the login platform is
     * 2, otherwise through WeChat. Invite type 1 needs routeInfo and shows 数据错误 when it is
     * missing. Type 3 always shares. Type 2 leaves isShare false, so the method returns without
     * sharing.
     */
    private Prop.OnClickListener shareClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object o) {
            AllUserInfoModel userModel = null;
            if (hostUid > 0) {
                userModel = UserInfoManager.getLocalUserInfo(hostUid);
            }
            String shareTitle = "";
            String shareContent = "";
            // The icon comes from the host's avatar. It is empty when hostUid is not positive or
            // no local profile exists.
            String icon = userModel != null? ImageCommonUtil.getImageUrlForAvatar(userModel.headUrl) : "";

            StringBuilder sb = new StringBuilder("https://cdn.share.example/business/share/page.html");
            // 登录平台 2 为 QQ
            boolean isQQShare = ApolloJniUtil.getLoginPlatform() == 2;
            boolean isShare = false;
            if (inviteType == 1) {
                if (routeInfo != null) {
                    isShare = true;
                    // The mode name is added to the fixed title only when ConfigUtil returns one.
                    // The closing phrase is then added in both cases.
                    String gameModeName = ConfigUtil.getGangUpModeName(gameMode, true);
                    shareTitle = TextUtils.isEmpty(gameModeName) ? "王者荣耀" : "王者荣耀" + gameModeName;
                    shareTitle += "等你来战";
                    shareContent = "我在有乐等你，来不及解释了，快上车";
                    sb.append("?solromexFrom=roomInvite");
                    sb.append("&gameMode=").append(gameMode);
                    sb.append("&serverId=").append(routeInfo.getServerId());
                    sb.append("&roomId=").append(routeInfo.getRoomId());
                    // The room in the link is identified by routeInfo's server and room ids, plus
                    // the current user's id as the inviter.
                    sb.append("&inviteUid=").append(AccountManager.getInstance().getUserId2());
                } else {
                    CustomToastView.showToastView("数据错误");
                    return;
                }
            } else if (inviteType == 3) {
                isShare = true;
                shareTitle = "加入我的娱乐派对吧！";
                // Falls back to a string resource when the introduction is empty.
                shareContent = TextUtils.isEmpty(anchorRoomIntroduce)
                        ? KaiheiInviteFriendFragment.this.getResources().getString(R.string.empty_anchor_room_introduce)
                        : anchorRoomIntroduce;

                String theme = EntertainmentConfigUtil.getRoomThemeName(anchorRoomThemeId);
                // Theme and introduction are URL-encoded as UTF-8 because they can contain spaces
                // and non-ASCII text. If encoding fails, the theme stays raw and the introduction
                // becomes empty.
                try {
                    theme = URLEncoder.encode(theme, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String introduce = "";
                try {
                    introduce = URLEncoder.encode(anchorRoomIntroduce, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sb.append("?solromexFrom=anchorRoomInvite");
                sb.append("&roomId=").append(anchorRoomId);
                sb.append("&isFM=").append(anchorRoomIsFm ? 1 : 0);
                sb.append("&createUid=").append(anchorRoomCreateId);
                sb.append("&theme=").append(theme);
                sb.append("&themeId=").append(anchorRoomThemeId);
                sb.append("&introduce=").append(introduce);
                sb.append("&inviteUid=").append(AccountManager.getInstance().getUserId2());
            }

            if (!isShare) {
                return;
            }

            // The QQ path needs an Activity from getContext and an icon URL, with
            // ShareDialog.defaultIconUrl as the fallback. The WeChat path needs a Bitmap thumbnail
            // instead.
            if (isQQShare) {
                if (TextUtils.isEmpty(icon)) {
                    icon = ShareDialog.defaultIconUrl;
                }
                SnsShareAPI.getInstance().shareToQQFriends((Activity) getContext(), shareTitle, shareContent, sb.toString(), icon, shareListener);
            } else {
                SnsShareAPI.getInstance().shareToWechatFriends(shareTitle, shareContent, sb.toString(), loadShareThumb(icon), shareListener);
            }
        }
    };

    /**
     * Uses only a bitmap already in ImageLoadManager's cache, so the share click never waits for a
     * download. On a cache miss it falls back to SnsShareAPI's default thumbnail.
     */
    private Bitmap loadShareThumb(String url) {
        Bitmap bm = ImageLoadManager.getBitmapIfExist(url);
        return bm != null ? bm : SnsShareAPI.decodeDefaultThumpBitmap();
    }

    /**
     * Latest online info per uid. rebuildItems replaces it only when given a non-empty list, so a
     * null or empty result keeps the earlier statuses.
     */
    private HashMap<Long, Push.OnlineUserInfo> onlineUserMap = new HashMap<Long, Push.OnlineUserInfo>();
    /**
     * Built on the first rebuildItems and kept for the life of the fragment. Later rebuilds reuse
     * it without querying again.
     */
    private List<GroupInfoModel> joinedGroups;
    /**
     * Uids of all friends from the last rebuild, and also the lock that serialises rebuildItems.
     * Vector's own methods lock the same object, so userInfoObserver's contains call waits while a
     * rebuild is running.
     */
    private Vector<Long> friendUids = new Vector<Long>();

    /**
     * Any friend insert, update or delete reruns the rebuild on a worker, using the online users
     * KaiheiDataManager already holds.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            refreshOnlineUsers(KaiheiDataManager.getInstance().getOnlineUsers());
        }

        @Override
        public void onDelete() {
            refreshOnlineUsers(KaiheiDataManager.getInstance().getOnlineUsers());
        }
    };

    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            // Rebuilds only when a changed profile belongs to a listed friend, so writes for other
            // users cost no more than this scan.
            boolean needRefresh = false;
            for (AllUserInfoModel userInfo : arrayList) {
                if (friendUids.contains(userInfo.uid)) {
                    needRefresh = true;
                    break;
                }
            }

            if (needRefresh) {
                refreshOnlineUsers(KaiheiDataManager.getInstance().getOnlineUsers());
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Working list rebuilt while holding the friendUids lock. The adapter only ever receives
     * copies of it.
     */
    final List<InviteItem> inviteItems = new ArrayList<InviteItem>();

    private void initExtraParams() {
    }

    /**
     * Sets up pull-to-refresh, the more-groups click, the empty view, a footer and a header. The
     * adapter is attached later, when rebuildItems posts its first result.
     */
    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite_friend, null, false);
        pullListView = (PullToRefreshListView) v.findViewById(R.id.common_listview);
        listView = pullListView.getRefreshableView();

        // Only pulling down from the top refreshes. That reloads online users from the network and
        // reruns the rebuild, while the pull-up handler stays empty.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                KaiheiDataManager.getInstance().loadOnlineList(false, new KaiheiDataManager.DataListener() {
                    @Override
                    public void onLoaded(List<Push.OnlineUserInfo> onlineUserList, List<Push.OnlineUserInfo> usingUserList, List<Room.RoomInfo> roomList, List<Long> entertainmentRoomIds, List<Chat.EntertainmentRoomInfo> entertainmentRoomList) {
                        refreshOnlineUsers(onlineUserList);

                        pullListView.onRefreshComplete();
                    }

                    @Override
                    public void onLoadFailed(int result, String errMsg) {
                        pullListView.onRefreshComplete();
                        // A result of -1000 closes the refresh without a toast. Other codes show
                        // both the code and the message.
                        if (result != -1000) {
                            CustomToastView.showErrorToastView("获取数据异常，" + result + "," + errMsg);
                        }
                    }

                    @Override
                    public void onRoomsFailed(int result, String errMsg) {

                    }

                    @Override
                    public void onEntertainmentFailed(int result, String errMsg) {

                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift the positions, so the header count is removed before indexing
                // the adapter. Only the 查看更多群聊 row (type 4) reacts.
                InviteItem item = adapter.getItemAt(position - listView.getHeaderViewsCount());
                if (item != null && item.type == 4) {
                    MtaReporter.trackCustomEvent("kaiheiroom_invitepage_morechat_click");

                    Bundle bundle = new Bundle();
                    bundle.putInt("return_count", 2);
                    // The group picker gets the room fields of the current type. The from values
                    // here are 1, 3 and 4, unlike the 1, 2 and 3 sent to the search screen, so
                    // each target's values must be changed separately.
                    if (inviteType == 1) {
                        bundle.putInt("from", 1);
                        if (routeInfo != null) {
                            bundle.putByteArray("routeInfo", routeInfo.toByteArray());
                        }
                        bundle.putInt("gameMode", gameMode);
                        bundle.putInt("platform", platform);
                        bundle.putString("slogan", slogan);
                        bundle.putIntegerArrayList("gradeLimit", gradeLimit);
                    } else if (inviteType == 2) {
                        bundle.putInt("from", 3);
                        bundle.putInt("fmRoomId", fmRoomId);
                        bundle.putString("gfmName", gfmName);
                        bundle.putString("title", fmTitle);
                        bundle.putString("content", fmContent);
                        bundle.putString("image_url", fmImageUrl);
                    } else if (inviteType == 3) {
                        bundle.putInt("from", 4);
                        bundle.putLong("anchorRoomId", anchorRoomId);
                        bundle.putBoolean("anchorRoomIsFM", anchorRoomIsFm);
                        bundle.putLong("anchorRoomCreateId", anchorRoomCreateId);
                        bundle.putInt("anchorRoomThemeId", anchorRoomThemeId);
                        bundle.putString("anchorRoomIntroduce", anchorRoomIntroduce);
                        bundle.putInt("anchorGameId", anchorGameId);
                    }
                    startFragment(new SelectGroupFragment(), bundle, true, 3,
                            true);
                }
            }
        });

        // The empty view fills the width, wraps its height and is centred; -1 and -2 are
        // MATCH_PARENT and WRAP_CONTENT.
        ListEmptyView emptyView = new ListEmptyView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(lp);

        emptyView.setBigText("暂无好友哦");
        pullListView.setEmptyView(emptyView);

        // Footer and header are added as not selectable, so taps on them never reach the item
        // listener.
        View footer = inflater.inflate(R.layout.view_load_more, null, false);
        loadMoreText = (TextView) footer.findViewById(R.id.view_load_more_txt);
        loadMoreText.setText("没有更多了~");
        listView.addFooterView(footer, null, false);

        View header = inflater.inflate(R.layout.view_empty_list, null, false);
        emptyText = (TextView) header.findViewById(R.id.view_empty_list_txt);
        // Both text views are assigned above, which this call needs. It starts the header in the
        // loading state until the first rebuild posts its result.
        setLoadMoreState(true, true);
        listView.addHeaderView(header, null, false);

        return v;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("邀请好友");
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        useNewStyleBg();
        Bundle bundle = getArguments();
        if (bundle != null) {
            inviteType = bundle.getInt("invite_type", 1);
            hostUid = bundle.getLong("host_uid");
            initExtraParams();
            if (inviteType == 1) {
                try {
                    // A parse failure is only logged and leaves routeInfo null. Sharing then shows
                    // an error toast, and the bundles for other screens leave routeInfo out.
                    routeInfo = Common.RouteInfo.parseFrom(bundle.getByteArray("routeInfo"));
                } catch (Exception ex) {
                    Logger.e("KaiheiInviteFriend", ex.getMessage(), ex);
                }
                gameMode = bundle.getInt("gameMode", 3);
                isManitoRoom = bundle.getBoolean("is_manitoroom", false);
                platform = bundle.getInt("platform", 0);
                slogan = bundle.getString("slogan", "");
                gradeLimit = bundle.getIntegerArrayList("gradeLimit");
            } else if (inviteType == 2) {
                fmRoomId = bundle.getInt("fmRoomId");
                gfmName = bundle.getString("gfmName", "");
                fmTitle = bundle.getString("title", "");
                fmContent = bundle.getString("content", "");
                fmImageUrl = bundle.getString("image_url", "");
            } else if (inviteType == 3) {
                anchorRoomId = bundle.getLong("anchorRoomId");
                anchorRoomIsFm = bundle.getBoolean("anchorRoomIsFM");
                anchorRoomCreateId = bundle.getLong("anchorRoomCreateId");
                anchorRoomThemeId = bundle.getInt("anchorRoomThemeId");
                anchorRoomIntroduce = bundle.getString("anchorRoomIntroduce", "");
                anchorGameId = bundle.getInt("anchorGameId");
                if (anchorGameId > 0) {
                    anchorGameSupported = !ConfigUtil.isUnsupportedGame(anchorGameId);
                }
            }
        } else {
            CustomToastView.showToastView("参数不足");
            finishSelf();
        }

        // The friend table is per logged-in user, so its dao is fetched for the current user id.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        friendInfoDao.registerObserver(friendObserver);

        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        allUserInfoDao.registerObserver(userInfoObserver);

        synchronized (friendUids) {
            rebuildItems(com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager.getInstance().getOnlineUsers());
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager.getInstance().loadOnlineList(false, new com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager.DataListener() {
            @Override
            public void onLoaded(List<Push.OnlineUserInfo> onlineUserList, List<Push.OnlineUserInfo> usingUserList, List<Room.RoomInfo> roomList, List<Long> entertainmentRoomIds, List<Chat.EntertainmentRoomInfo> entertainmentRoomList) {
                refreshOnlineUsers(onlineUserList);
            }

            @Override
            public void onLoadFailed(int result, String errMsg) {
                if (result != -1000) {
                    CustomToastView.showErrorToastView("获取数据异常，" + result + "," + errMsg);
                }
            }

            @Override
            public void onRoomsFailed(int result, String errMsg) {

            }

            @Override
            public void onEntertainmentFailed(int result, String errMsg) {

            }
        });
    }

    /**
     * Left empty; the observers are registered in syncRenderFirstScreen and removed in
     * doWhenDestroy.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    /**
     * Unregisters both observers, so table changes stop posting rebuilds. It also clears every
     * sent mark, and because the map is static that affects all instances.
     */
    @Override
    public void doWhenDestroy() {
        if (friendInfoDao != null && friendObserver != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        if (allUserInfoDao != null && userInfoObserver != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }

        clearInviteSent();
    }

    /**
     * greenrobot EventBus delivers InviteListUpdateEvent here on the main thread. Redrawing makes
     * the visible rows re-read sent marks and FriendDataManager status without rebuilding the
     * items.
     */
    public void onEventMainThread(InviteListUpdateEvent e) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.search_bar})
    public void onClick(View v) {
        if (v.getId() == R.id.search_bar) {
            MtaReporter.trackCustomEvent("kaiheiroom_invitepage_search_click");

            Bundle bundle = new Bundle();
            bundle.putInt("return_count", 2);
            if (inviteType == 1) {
                bundle.putInt("from", 1);
                if (routeInfo != null) {
                    bundle.putByteArray("routeInfo", routeInfo.toByteArray());
                }
                bundle.putInt("gameMode", gameMode);
                bundle.putInt("platform", platform);
                bundle.putString("slogan", slogan);
                bundle.putIntegerArrayList("gradeLimit", gradeLimit);
            } else if (inviteType == 2) {
                bundle.putInt("from", 2);
                bundle.putInt("fmRoomId", fmRoomId);
                bundle.putString("gfmName", gfmName);
                bundle.putString("title", fmTitle);
                bundle.putString("content", fmContent);
                bundle.putString("image_url", fmImageUrl);
            } else if (inviteType == 3) {
                bundle.putInt("from", 3);
                bundle.putLong("anchorRoomId", anchorRoomId);
                bundle.putBoolean("anchorRoomIsFM", anchorRoomIsFm);
                bundle.putLong("anchorRoomCreateId", anchorRoomCreateId);
                bundle.putInt("anchorRoomThemeId", anchorRoomThemeId);
                bundle.putString("anchorRoomIntroduce", anchorRoomIntroduce);
                bundle.putInt("anchorGameId", anchorGameId);
            }
            startFragment(new InviteSearchFragment(), bundle, false, 2, true);
        }
    }

    /**
     * Recreates the map if it is null before storing. A mark stays until clearInviteSent runs.
     */
    public static void setInviteSent(long uid, boolean isSent) {
        if (inviteSentMap == null) {
            inviteSentMap = new HashMap<Long, Boolean>();
        }

        inviteSentMap.put(uid, isSent);
    }

    public static void clearInviteSent() {
        if (inviteSentMap != null) {
            inviteSentMap.clear();
        }
    }

    /**
     * A missing key counts as not sent. The Long parameter accepts long arguments through
     * autoboxing, matching the Long keys stored by setInviteSent.
     */
    public static boolean isInviteSent(Long uid) {
        if (inviteSentMap != null) {
            Boolean isSent = inviteSentMap.get(uid);
            return isSent != null? isSent : false;
        }
        return false;
    }

    @Override
    protected String getMTAStatPageName() {
        // Types 2 and 3 share one page name; type 1 and any other value use the other.
        switch (inviteType) {
            case 2:
            case 3:
                return "ENTRoom_invitepage";
            default:
                return "kaiheiroom_invitepage";
        }
    }

    /**
     * The header text shows only when the list is empty: the loading text if isLoadMore is true,
     * otherwise the no-data text. A non-empty list shows the footer instead. Example: a rebuild
     * with zero items calls this with (false, true), so the header shows 没有更多的数据了~.
     */
    public void setLoadMoreState(boolean isLoadMore, boolean isEmpty) {
        if (isEmpty) {
            if (isLoadMore) {
                emptyText.setText("数据加载中...");
            } else {
                emptyText.setText("没有更多的数据了~");
            }
            emptyText.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        } else {
            loadMoreText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the rebuild off the caller's thread. rebuildItems queries the database, so observer
     * and network callbacks do not run those queries themselves.
     */
    private void refreshOnlineUsers(final List<Push.OnlineUserInfo> usersList) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                synchronized (friendUids) {
                    rebuildItems(usersList);
                }
            }
        });
    }

    /**
     * Caller must hold the friendUids lock. Rows are added in order: the share row for type 1,
     * recent groups, then filtered and sorted friends, and a copy is finally posted to the UI
     * thread. Returns at once when the fragment is not added.
     */
    private void rebuildItems(List<Push.OnlineUserInfo> usersList) {
        if (!isAdded()) {
            return;
        }
        if (usersList != null && usersList.size() > 0) {
            onlineUserMap.clear();
            for (Push.OnlineUserInfo uinfo : usersList) {
                onlineUserMap.put(uinfo.getUid(), uinfo);
            }
        }
        UserInfoManager.fetchUserInfoList(friendUids, null);
        // Group ids come first from the chat list and then from the group chat table, skipping
        // duplicates, so the chat list order leads. Each id is matched to a GroupInfoModel and
        // kept only if isInGroup is true.
        if (joinedGroups == null) {
            List<ChatListModel> groupChats = DatabaseHelper.getChatListDao().getGroupChatListModels();
            List<GroupChatListModel> gcList = DatabaseHelper.getGroupChatListDao().queryAll();

            ArrayList<Long> groupIdList = new ArrayList<Long>();
            if (groupChats != null && groupChats.size() > 0) {
                for (int i = 0; i < groupChats.size(); i++) {
                    groupIdList.add(groupChats.get(i).groupId);
                }
            }
            if (gcList != null && gcList.size() > 0) {
                for (int i = 0; i < gcList.size(); i++) {
                    long groupId = gcList.get(i).groupId;
                    if (!groupIdList.contains(groupId)) {
                        groupIdList.add(groupId);
                    }
                }
            }

            List<GroupInfoModel> groupInfoList = null;
            QueryBuilder<GroupInfoModel, Long> groupQb = DatabaseHelper.getGroupInfoDao().queryBuilder();
            try {
                // A query failure is only logged. An empty group list is then cached, so later
                // rebuilds do not retry the query.
                groupQb.where().in("group_id", groupIdList);
                groupInfoList = groupQb.query();
            } catch (SQLException e) {
                Logger.e("KaiheiInviteFriend", e.getMessage(), e);
            }

            joinedGroups = new ArrayList<GroupInfoModel>();
            if (groupInfoList != null && groupInfoList.size() > 0) {
                // Looping over ids keeps their order instead of the query result order. The inner
                // break stops at the first matching group.
                for (Long groupId : groupIdList) {
                    for (GroupInfoModel ginfo : groupInfoList) {
                        if (ginfo.groupId == groupId) {
                            if (ginfo.isInGroup()) {
                                joinedGroups.add(ginfo);
                            }
                            break;
                        }
                    }
                }
            }
        }

        inviteItems.clear();

        if (inviteType == 1) {
            // A login platform of 0 adds no share row. Platform 2 gets the QQ label and any other
            // nonzero value the WeChat label.
            int loginType = ApolloJniUtil.getLoginPlatform();
            if (loginType != 0) {
                InviteItem item = new InviteItem();
                item.type = 5;
                item.title = loginType == 2 ? "邀请QQ好友" : "邀请微信好友";
                inviteItems.add(item);
            }
        }

        // The group section title appears only when at least one joined group exists.
        if (joinedGroups != null && joinedGroups.size() > 0) {
            InviteItem item = new InviteItem();
            item.type = 3;
            item.title = "最近群聊";
            inviteItems.add(item);

            // At most four rows follow the title: indexes 0 to 2 are groups and index 3 becomes
            // the more row. For example, 5 groups give 3 group rows and a more row; exactly 4 also
            // give 3 and a more row; 3 give 3 group rows and no more row.
            for (int i = 0; i < joinedGroups.size(); i++) {
                if (i >= 4) {
                    break;
                }
                if (i != 3) {
                    item = new InviteItem();
                    item.type = 2;
                    item.groupInfo = joinedGroups.get(i);
                } else {
                    item = new InviteItem();
                    item.type = 4;
                    item.title = "查看更多群聊";
                }
                inviteItems.add(item);
            }
        }

        // Refilled from the dao on every rebuild, so userInfoObserver's membership test matches
        // the table.
        friendUids.clear();
        List<FriendInfoModel> allFriendList = friendInfoDao.queryAllFriends();
        for (FriendInfoModel friendInfoModel : allFriendList) {
            friendUids.add(friendInfoModel.uid);
        }

        // Friend rows are gathered in tmp so they can be sorted before being appended after the
        // section title. The title is added even if every friend is later filtered out.
        List<InviteItem> tmp = new ArrayList<InviteItem>();
        if (friendUids.size() > 0) {
            InviteItem item = new InviteItem();
            item.type = 3;
            // The filtering title and the grade subtitle apply only to type 1 rooms where
            // isManitoRoom is false.
            item.title = inviteType == 1 && !isManitoRoom ? "可邀请的好友" : "我的好友";
            item.subtitle = inviteType == 1 && !isManitoRoom ? formatGradeLimit(gradeLimit) : "";

            inviteItems.add(item);

            for (Long uid : friendUids) {
                item = new InviteItem();
                item.type = 1;
                item.uid = uid;
                // loadUserInfo may return null. Such friends skip the platform filter and show as
                // blank rows without an invite button.
                item.userInfo = UserInfoManager.loadUserInfo(uid);
                if (inviteType == 1) {
                    if (item.userInfo != null) {
                        // Because && binds tighter than ||, a friend is dropped when their
                        // platform is not positive, when exactly one of their platform and the
                        // room's platform is an Android server type, or when their grade is
                        // outside gradeLimit. Example: a friend on an Android server with a room
                        // on a non-Android one is dropped.
                        AllUserInfoModel userModel = item.userInfo;
                        // 平台不符或段位不符的好友不可邀请
                        boolean invalidPartition = userModel.gamePlatform <= 0
                                || !ConfigUtil.isAndroidServerType(userModel.gamePlatform)
                                && ConfigUtil.isAndroidServerType(platform)
                                || ConfigUtil.isAndroidServerType(userModel.gamePlatform)
                                && !ConfigUtil.isAndroidServerType(platform)
                                || !ConfigUtil.containsGradeLevel(gradeLimit, userModel.gameGradeLevel);
                        if (invalidPartition) {
                            continue;
                        }
                    }
                }
                // A uid missing from onlineUserMap gets null, which the sort treats as offline.
                item.onlineUserInfo = onlineUserMap.get(uid);
                tmp.add(item);
            }

            try {
                // Sorts by statusRank, highest first, then for type 1 by logic grade, highest
                // first. Collections.sort is stable, so friends that compare equal keep the dao
                // order. A comparator error is logged and tmp is shown in whatever order it has.
                Collections.sort(tmp, new Comparator<InviteItem>() {
                    @Override
                    public int compare(InviteItem o1, InviteItem o2) {
                        //在线、在线游戏、王者荣耀中、游戏中、下线
                        int s1 = statusRank(o1.onlineUserInfo == null ? -1 : o1.onlineUserInfo.getStatus());
                        int s2 = statusRank(o2.onlineUserInfo == null ? -1 : o2.onlineUserInfo.getStatus());

                        if (s1 > s2) {
                            return -1;
                        } else if (s1 < s2) {
                            return 1;
                        } else {
                            if (inviteType == 1) {
                                int grade1 = o1.userInfo != null ? ConfigUtil.getLogicGradeLevel(o1.userInfo.gameGradeLevel) : -1;
                                int grade2 = o2.userInfo != null ? ConfigUtil.getLogicGradeLevel(o2.userInfo.gameGradeLevel) : -1;

                                return grade1 > grade2? -1 : (grade1 < grade2? 1 : 0);
                            }
                            return 0;
                        }
                    }

                    // Statuses 2 and 5 rank 99, 3 ranks 98, 4 ranks 97, no online info (-1) ranks
                    // -100 and any other status 0. Example: friends with statuses 4, 7 and none
                    // sort as 4 (97), then 7 (0), then none (-100).
                    private int statusRank(int status) {
                        int s = 0;
                        switch (status) {
                            case -1: //离线的人排在最后
                                s = -100;
                                break;
                            case 2:
                            case 5:
                                s = 99;
                                break;
                            case 3:
                                s = 98;
                                break;
                            case 4:
                                s = 97;
                                break;
                        }

                        return s;
                    }
                });
            } catch (Exception e) {
                Logger.e("KaiheiInviteFriend", "kaiheiinvite sort error", e);
            }

            inviteItems.addAll(tmp);
        }

        // The adapter gets a copy because a later worker rebuild clears and refills inviteItems
        // while this UI post may still be waiting.
        final List<InviteItem> itemsSnapshot = new ArrayList<InviteItem>(inviteItems);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // The fragment can be removed between the post and its run, so this is checked
                // again.
                if (!isAdded()) {
                    return;
                }
                if (adapter == null) {
                    // The first result creates and attaches the adapter; later results only
                    // replace its items.
                    adapter = new InviteAdapter(getContext(), inviteType, anchorGameSupported, anchorGameId, itemsSnapshot, new InviteAdapter.OnInviteActionListener() {
                        @Override
                        public void onClick(final long uid, int type) {
                            // A group passes its id both as target and as group uid. A friend
                            // passes 0 as group uid.
                            long groupUid = type == 1? uid : 0;
                            if (inviteType == 1) {
                                // The local Profile.InviteType follows the same split: type 1
                                // gives the group kind, anything else the friend kind.
                                Profile.InviteType inviteType = type == 1? Profile.InviteType.kInviteTypeGroup : Profile.InviteType.kInviteTypeFriend;
                                if (type == 1) {
                                    MtaReporter.trackCustomEvent("kaiheiroom_invitepage_groupchat_click");
                                } else {
                                    MtaReporter.trackCustomEvent("kaiheiroom_invitepage_friendchat_click");
                                }
                                // 状态: 2 发送中, 1 未发送
                                RoomUtils.sendInvite(BaseFragmentActivity.sTopActivity, 7, uid, groupUid, inviteType, false, new RoomUtils.JoinRoomCallback() {

                                    // onReady marks the target as sending (2). onSkipped and
                                    // onFailed both reset it to 1, but only onSkipped records a
                                    // sent mark and shows 已邀请. Each callback posts
                                    // InviteListUpdateEvent so the rows redraw.
                                    @Override
                                    public void onReady() {
                                        FriendDataManager.getInstance().setStatus(uid, 2);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                    }

                                    @Override
                                    public void onSkipped() {
                                        FriendDataManager.getInstance().setStatus(uid, 1);

                                        setInviteSent(uid, true);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                        CustomToastView.showToastView("已邀请");
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        FriendDataManager.getInstance().setStatus(uid, 1);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());

                                        CustomToastView.showToastView(msg);
                                    }
                                });

                                // The share event is reported as soon as the request is made,
                                // whatever its outcome.
                                MtaReporter.trackCustomEvent("kaiheiroom_share", new Properties() {{
                                    put("channel", "heiyou");
                                }});
                            } else if (inviteType == 2) {
                                // The FM invite carries the room id, names, description and image
                                // taken from the arguments.
                                Message.FmInviteMsg.Builder msgBuilder = Message.FmInviteMsg.newBuilder();
                                msgBuilder.setRoomId(fmRoomId)
                                        .setGfnName(gfmName)
                                        .setFmName(fmTitle)
                                        .setFmDesc(fmContent)
                                        .setHeadUrl(fmImageUrl);

                                // The sending state is set before the request so the spinner shows
                                // at once. Success and error both reset the status to 1, and only
                                // success adds the sent mark.
                                FriendDataManager.getInstance().setStatus(uid, 2);
                                EventBus.getDefault().post(new InviteListUpdateEvent());

                                ChatMessageSender.sendFmInviteMsg(type, uid, msgBuilder.build(), new SocketRequest.RequestListener() {
                                    @Override
                                    public void onSuccess(BaseResponseInfo response) {
                                        FriendDataManager.getInstance().setStatus(uid, 1);
                                        setInviteSent(uid, true);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        FriendDataManager.getInstance().setStatus(uid, 1);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                        CustomToastView.showToastView(errMsg);
                                    }
                                }, 0);
                            } else if (inviteType == 3) {
                                Message.EntertainmentRoomShare.Builder msgBuilder = Message.EntertainmentRoomShare.newBuilder();
                                msgBuilder.setRoomId(anchorRoomId)
                                        .setCreateUid(anchorRoomCreateId)
                                        .setThemeId(anchorRoomThemeId)
                                        .setIntroduce(anchorRoomIntroduce)
                                        .setIsFm(anchorRoomIsFm ? 1 : 0);
                                // Adds game details for anchorGameId to the message before it is
                                // built.
                                RoomUtils.fillRoomShareGameInfo(msgBuilder, anchorGameId);

                                FriendDataManager.getInstance().setStatus(uid, 2);
                                EventBus.getDefault().post(new InviteListUpdateEvent());

                                ChatMessageSender.sendEntertainmentRoomShareMsg(type, uid, msgBuilder.build(), new SocketRequest.RequestListener() {
                                    @Override
                                    public void onSuccess(BaseResponseInfo response) {
                                        FriendDataManager.getInstance().setStatus(uid, 1);
                                        setInviteSent(uid, true);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                        // A successful room share also reports the
                                        // invite-to-entertainment-room task event.
                                        TaskJumpHelper.reportClientEvent(UserTaskOuterClass.UserTaskClientEventType.USER_TASK_CLIENT_EVENT_TYPE_INVITE_TO_ENTERTAINMENT_ROOM);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        FriendDataManager.getInstance().setStatus(uid, 1);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                        // Error code 11 resets the row without a toast; other
                                        // codes show the server message.
                                        if (errCode != 11) {
                                            CustomToastView.showToastView(errMsg);
                                        }
                                    }
                                }, 0);

                                MtaReporter.trackCustomEvent("ENTRoom_share", new Properties() {{
                                    put("channel", "heiyou");
                                }});
                            }
                        }

                        @Override
                        public void onShareClick() {
                            // The share row runs the same code as shareClickListener and passes
                            // nulls, since that listener ignores both arguments.
                            if (shareClickListener != null) {
                                shareClickListener.onClick(null, null);
                            }
                        }
                    });
                    // Gives the adapter a back reference to this fragment before the list receives
                    // it.
                    adapter.setFragment(KaiheiInviteFriendFragment.this);
                    pullListView.setAdapter(adapter);
                } else {
                    adapter.setItems(itemsSnapshot);
                }
                // An empty copy switches the header to its no-data text; otherwise the footer
                // shows.
                KaiheiInviteFriendFragment.this.setLoadMoreState(false, itemsSnapshot.size() <= 0);
            }
        });
    }

    /**
     * When ConfigUtil returns the no-limit text, that text is used as it is; any other text gets a
     * 限 prefix. Example: 不限段位 stays 不限段位, while grade text T becomes 限T.
     */
    public String formatGradeLimit(List<Integer> gradeLimit) {

        String gradeText = ConfigUtil.formatGradeLevels(gradeLimit, true, "", "/", " ", " ", "不限段位");
        return new StringBuilder(TextUtils.equals("不限段位", gradeText) ? "" : "限").append(gradeText).toString();
    }

    /**
     * One list row, whose type decides which fields are read. uid, userInfo and onlineUserInfo
     * serve friend rows; groupInfo serves group rows. title serves title, more and share rows, and
     * subtitle is used only by title rows.
     */
    public static class InviteItem {
        // 1 好友, 2 群聊, 3 标题, 4 查看更多群聊, 5 分享
        public int type;

        public long uid;
        public AllUserInfoModel userInfo;
        public Push.OnlineUserInfo onlineUserInfo;

        public GroupInfoModel groupInfo;

        public String title;
        public String subtitle;
    }
}
