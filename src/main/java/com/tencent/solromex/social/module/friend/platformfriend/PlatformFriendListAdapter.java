/*
 * Builds the rows of a friend list in a RecyclerView: a search-bar head, one row per FollowItem,
 * and a fixed text foot. Each item's view type is its FollowItem.type, and onCreateItemViewHolder
 * maps that type to a friend row, a friend-count row drawn from ViewComponent shapes, a
 * recommendation chat row, a static entrance row, or an empty-state row. Taps go through
 * onItemClick to handleItemClick, which opens a screen by item type using appContext as the
 * activity. Each item bind also raises maxPosition.
 */
package com.tencent.solromex.social.module.friend.platformfriend;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.RedView;
import com.tencent.solromex.social.module.chat.view.SearchBarYoga;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.module.friend.follow.model.FollowItem;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentRecommendItem;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.search.SearchFragment;

import solromex.GameConf;
import solromex.Message;

/**
 * Adapter for the platform friend list. It always shows a search-bar head and a fixed text foot,
 * and picks the item view holder from FollowItem.type.
 */
public class PlatformFriendListAdapter extends MultiItemTypeAdapter {

    /**
     * The context passed to this adapter's constructor, held per instance. Click handling casts it
     * to BaseFragmentActivity, so it must be one.
     */
    public Context appContext;
    /**
     * Only grows, in onBindItemViewHolder; binding position 9 after position 4 leaves it at 10,
     * the count of rows up to the farthest one bound.
     */
    public int maxPosition = 0;//上次滑到的最大位置

    /**
     * Casts every item to FollowItem, so the list data must hold FollowItem instances or null; any
     * other type throws ClassCastException here.
     */
    @Override
    public int getViewType(Object item, int position) {
        FollowItem followItem = (FollowItem)item;
        return resolveViewType(followItem, position);
    }

    /**
     * Same cast as getViewType; the routing by type happens in handleItemClick.
     */
    @Override
    public void onItemClick(Object item, int postion, View view) {
        FollowItem followItem = (FollowItem)item;
        handleItemClick(followItem, postion, view);
    }

    /**
     * Turns on the head row at once, so the search-bar holder is built from appContext as soon as
     * the list lays out.
     */
    public PlatformFriendListAdapter(Context context) {
        super(context);
        this.appContext = context;
        showHead();
    }

    /**
     * A null item maps to type 0; otherwise the type is whatever FollowItem.type holds, unchecked.
     */
    public int resolveViewType(final FollowItem item, int position) {
        int viewType = item != null ? item.type : 0;
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Branches are tested in order; the final else takes every type not matched above,
        // including 0 from a null item unless 0 equals one of the named constants.
        if (viewType == FollowItem.TYPE_FRIEND) {
            // Friend row: the holder's view is a UserInfoItemStyleView that renders itself from a
            // user id, so binding passes only the uid.
            return new BaseViewHolder<FollowItem>(new UserInfoItemStyleView(appContext)) {

                // Set in initView from the root view; bindUserInfo relies on initView having run
                // first.
                UserInfoItemStyleView styleView;

                @Override
                protected void bind(FollowItem data, int position) {
                    bindUserInfo(data, position);
                }

                // A null item changes nothing, so a reused view keeps the uid it showed before.
                protected void bindUserInfo(FollowItem item, int position) {
                    if (item != null) {
                        long uid = item.userInfo.uid;
                        styleView.setUserId(uid);
                    }
                }

                @Override
                public void initView(View root) {
                    styleView = (UserInfoItemStyleView) root;
                    styleView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_RELATION_WITH_CHAT);
                    // Height is 70 dp scaled by VitualDom's density, e.g. 210 px at density 3.
                    styleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (70 * VitualDom.getDensity())));
                }
            };

        } else if (viewType == FollowItem.TYPE_FRIEND_COUNT) {
            // Friend-count row is described as a tree of ViewComponent rectangles and text that
            // FlashVH renders, rebuilt on each bind from the item's friendCount.
            return FlashVH.create(appContext, parent, new FlashVH.ComponentProvider<FollowItem>() {
                @Override
                public ViewComponent getViewComponent(FollowItem data, int position) {
                    return buildComponent(data, position);
                }

                public ViewComponent buildComponent(FollowItem data, int position) {
                    // The root spans the full screen width and is 40 tall; a 5-tall strip in
                    // colour_10 runs across its top, and the label starts at 27 with height 13, so
                    // it ends at 40, the root's bottom edge.
                    ViewComponent root = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 40, 0, 0, null);
                    LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 5, appContext.getResources().getColor(R.color.color_10), 0, root);
                    LayoutSnippet.text(16, 27, 200, 13, data.friendCount + "个黑友", 13, appContext.getResources().getColor(R.color.color_7), TextProp.Align.CENTER_Y, root);
                    return root;
                }
            });
        } else if (viewType == FollowItem.TYPE_RECOMMEND) {
            // This holder also accepts MomentRecommendItem data; see
            // NewRecommendFriendViewVH.bind.
            return new NewRecommendFriendViewVH(mLayoutInflater.inflate(R.layout.item_chatlist_recommend, parent, false));
        } else if (viewType == FollowItem.TYPE_RECOMMEND_ENTRANCE) {
            // A static layout with nothing to bind; its tap is handled in handleItemClick.
            return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_recommend_entrance, parent, false)) {
                @Override
                public void initView(View root) {

                }
            };
        } else {
            return new FriendEmptyViewVH(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        }
    }

    /**
     * Holds the views of the recommendation chat row. They are looked up in the constructor, so
     * initView is empty; bind fills the unread badge, preview text and mute icon, and moves the
     * title.
     */
    public static class NewRecommendFriendViewVH extends BaseViewHolder<Object> {

        public ImageView iconImage;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public ImageView muteIcon;
        public RedView unreadDot;
        public View itemBackground;

        public NewRecommendFriendViewVH(View itemView) {
            super(itemView);
            iconImage = (ImageView)itemView.findViewById(R.id.icon_image);
            titleText = (TextView)itemView.findViewById(R.id.title_text);
            unreadDot = (RedView)itemView.findViewById(R.id.chatlist_item_unread_dot);
            timeText = (TextView)itemView.findViewById(R.id.time);
            contentText = (TextView)itemView.findViewById(R.id.content);
            muteIcon = (ImageView)itemView.findViewById(R.id.distube);
            itemBackground = itemView.findViewById(R.id.item_background);
        }

        @Override
        public void initView(View root) {
        }

        @Override
        protected void bind(Object data, int position) {
            super.bind(data, position);
            // item stays null for any other data type, which takes the empty branch below: no
            // badge, blank preview, title centred.
            FollowItem item = null;
            if (data instanceof FollowItem) {
                item = (FollowItem) data;
            } else if (data instanceof MomentRecommendItem) {
                item = FollowItem.fromMomentRecommend((MomentRecommendItem) data);
            }

            // Read once per bind; it decides both the unread-count prefix and whether the mute
            // icon shows.
            boolean openNewRecommend = FriendRecommendPrefs.isRecommendDisturb();

            RelativeLayout.LayoutParams titleLayoutParam = (RelativeLayout.LayoutParams) titleText.getLayoutParams();

            // All three are needed because the preview comes from chatModel's message record and
            // the badge from chatListModel's unread count.
            if (item != null && item.chatListModel != null && item.chatModel != null) {
                //显示未读角标
                if (FriendRecommendPrefs.isRecommendDisturb()) {
                    // In this mode only whether any message is unread is shown; otherwise the full
                    // count is passed with 99 as the second argument.
                    unreadDot.setFlag(item.chatListModel.unreadCount > 0);
                } else {
                    unreadDot.setRedCount(item.chatListModel.unreadCount, 99);
                }

                Message.RecommendFriendMsg msg = item.chatModel.getMsgRecord().getContent().getRecommendFriendMsg();
                StringBuilder msgStringBuilder = new StringBuilder();
                //新入口显示未读条数前缀
                if (openNewRecommend && item.chatListModel.unreadCount > 0) {
                    // Counts above 999 collapse to 999+: 42 gives [42条], 1500 gives [999+条].
                    // Nothing is added when the count is 0 or the preference is off.
                    msgStringBuilder.append( "[" + (item.chatListModel.unreadCount > 999 ? "999+" : String.valueOf(item.chatListModel.unreadCount)) + "条]");
                }

                // Sub-types other than 1, 2 and 3 append nothing, so the preview holds only the
                // prefix, if any.
                switch (msg.getSubType()){
                    case 1:
                        //新游戏好友
                        msgStringBuilder.append("[王者好友]")
                                        .append(msg.getNewGameMsg().getGameNick())
                                        .append(" 加入了")
                                        .append(getContext().getResources().getString(R.string.appname));
                        break;
                    case 2:
                        //关注了我
                        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(msg.getRecommendUid());
                        if (userInfo != null) {
                            msgStringBuilder.append(userInfo.getShowName())
                                            .append((userInfo.sex == 2 ? "小姐姐" : ""));
                        } else {
                            msgStringBuilder.append(msg.getRecommendUid());
                        }
                        msgStringBuilder.append(" 开始关注你了哦！");
                        break;
                    case 3:
                        //游戏好友入驻
                        Message.MultiGameFriendRFM multiGameFriendRFM = msg.getMultiGameFriendMsg();
                        // With several games the text names no game; with exactly one, the name
                        // comes from GameConfManager and falls back to a generic word when no
                        // config exists. An empty game list appends nothing.
                        if (multiGameFriendRFM.getGameListCount() > 1) {
                            userInfo = UserInfoManager.getLocalUserInfo(msg.getRecommendUid());
                            if (userInfo != null) {
                                msgStringBuilder.append("游戏好友")
                                                .append(userInfo.getShowName())
                                                .append("加入了")
                                                .append(getContext().getResources().getString(R.string.appname));
                            } else {
                                msgStringBuilder.append("游戏好友")
                                                .append(msg.getRecommendUid())
                                                .append("加入了")
                                                .append(getContext().getResources().getString(R.string.appname));
                            }
                        } else if (multiGameFriendRFM.getGameListCount() == 1) {
                            GameConf.GameListConf gameListConf = GameConfManager.getGameListConf(multiGameFriendRFM.getGameList(0).getGameId());
                            String gameName = gameListConf != null ? gameListConf.getGameName() : "游戏";
                            userInfo = UserInfoManager.getLocalUserInfo(msg.getRecommendUid());
                            if (userInfo != null) {
                                msgStringBuilder.append(gameName).append("好友")
                                                .append(userInfo.getShowName())
                                                .append("加入了")
                                                .append(getContext().getResources().getString(R.string.appname));
                            } else {
                                msgStringBuilder.append(gameName).append("好友")
                                                .append(msg.getRecommendUid())
                                                .append("加入了")
                                                .append(getContext().getResources().getString(R.string.appname));
                            }
                        }
                        break;
                }

                contentText.setText(msgStringBuilder.toString());
                //有内容时标题与图标顶部对齐
                titleLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                titleLayoutParam.addRule(RelativeLayout.ALIGN_TOP, R.id.icon_image);
            } else {
                unreadDot.setFlag(false);
                contentText.setText("");

                titleLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                titleLayoutParam.addRule(RelativeLayout.ALIGN_TOP, 0);

            }

            if (openNewRecommend) {
                muteIcon.setVisibility(View.VISIBLE);
            } else {
                muteIcon.setVisibility(View.GONE);
            }
            // Applying the edited params last makes the rule changes take effect on the reused
            // view.
            titleText.setLayoutParams(titleLayoutParam);
        }
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Head row: a search bar, 36 dp tall with an 8 dp top margin, that opens the search screen
        // when tapped.
        BaseViewHolder baseViewHolder = new BaseViewHolder<Object>(new SearchBarYoga(appContext)) {
            View searchBar;

            @Override
            public void initView(View root) {
                searchBar = root;
                root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * VitualDom.getDensity())));
                ((SearchBarYoga)root).setSearchHintTxt("搜索");
                ((RecyclerView.LayoutParams)root.getLayoutParams()).topMargin = (int) (8 * VitualDom.getDensity());
                // Setting the same params object again makes the view pick up the topMargin change
                // made after the first setLayoutParams.
                root.setLayoutParams(root.getLayoutParams());
            }

            @Override
            protected void bind(Object data, int position) {
                // Reassigned on each bind; the new listener replaces the previous one, so repeated
                // binds do not stack handlers.
                searchBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the tapped view's own context and does nothing if it is not a
                        // BaseFragmentActivity, unlike handleItemClick, which casts appContext
                        // without a check.
                        if (v.getContext() instanceof BaseFragmentActivity) {
                            BaseFragmentActivity activity = (BaseFragmentActivity) v.getContext();

                            Bundle bundle = new Bundle();
                            // SearchFragment gets action code 1 and this main screen's class name
                            // under key_cancel_back; the tap is reported before the fragment
                            // starts.
                            bundle.putInt("action", 1);
                            bundle.putString("key_cancel_back", MainFragment.class.getName());
                            SearchFragment searchFragment = new SearchFragment();
                            MtaReporter.trackCustomEvent("friend_search_click");
                            activity.startFragment(searchFragment, bundle, true, 2, true);
                        }
                    }
                });
            }
        };

        return baseViewHolder;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // Foot row: centred 14 dp text, 35 dp high, in white with alpha 0x7b, about 48% opaque.
        TextView foot = new TextView(appContext);
        foot.setTextColor(0x7bffffff);
        foot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (35 * VitualDom.getDensity())));
        foot.setGravity(Gravity.CENTER);
        foot.setText("互相关注 即为黑友");

        return new BaseViewHolder<Object>(foot) {

            @Override
            public void initView(View root) {
            }
        };
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int postion) {

    }

    /**
     * Left empty because the foot's text is set once when the view is created.
     */
    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int postion) {

    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        // Runs after the base bind; position + 1 turns a zero-based position into a row count,
        // e.g. binding position 0 first makes maxPosition 1.
        maxPosition = Math.max(position + 1, maxPosition);
    }

    public void handleItemClick(FollowItem followItem, int position, View itemView){
        // Friend rows open the profile only when userInfo is set; recommendation rows open the
        // recommendation chat, the entrance opens the add-friend flow with argument 1, and other
        // types, such as the count row, do nothing. Each branch casts appContext to
        // BaseFragmentActivity.
        if (followItem.type == FollowItem.TYPE_FRIEND && followItem.userInfo != null) {
            MtaReporter.trackCustomEvent("viewotherprofile_friend_msgtab2");
            PersonalFragment.launch(followItem.userInfo.uid, (BaseFragmentActivity) appContext);
        } else if (followItem.type == FollowItem.TYPE_RECOMMEND) {
            ChatFragment.launch((BaseFragmentActivity) appContext, ChatFragment.recommendChatParams());
        } else if (followItem.type == FollowItem.TYPE_RECOMMEND_ENTRANCE) {
            StartFragment.launchGroupAddFriend((BaseFragmentActivity) appContext, 1);
        }
    }

    /**
     * Empty-state row for any type the adapter does not recognise; it ignores the item and always
     * shows the same icon and texts.
     */
    public static class FriendEmptyViewVH extends BaseViewHolder {

        private ListEmptyView emptyView;

        @Override
        public void bindItem(Object data, int position) {
            bindEmptyState((FollowItem) data, position);
        }

        public FriendEmptyViewVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View root) {
            // Looked up from the inflated layout here, so bindEmptyState needs initView to have
            // run first.
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void bindEmptyState(FollowItem item, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
            emptyView.setBigText("你还没有黑友");
            emptyView.setSmallText("玩家相互关注即成为黑友哦");
            emptyView.setButton(null, null);
        }
    }
}
