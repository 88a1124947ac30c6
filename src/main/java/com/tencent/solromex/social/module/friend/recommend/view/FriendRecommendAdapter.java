/*
 * Shows friend-related rows in a RecyclerView. Each FriendListItem's type field is its view type
 * and picks the holder that onCreateItemViewHolder builds: a user row, a horizontal recommend
 * list, a section header drawn as view components, a chat-list entry summarizing the latest
 * recommend message, an entrance row, or, for any other type, an empty-state panel. Taps go
 * through handleItemClick, which reports an event chosen by the source string and opens a chat or
 * the group add-friend screen. The same source string, fixed at construction, is also handed to
 * every user row. A footer text row is supplied, and no header row is built.
 */
package com.tencent.solromex.social.module.friend.recommend.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.view.RedView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.friend.momentrecommend.RecommendItem;
import com.tencent.solromex.social.module.friend.recommend.model.FriendListItem;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.moments.widget.MomentRecommendView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.GameConf;
import solromex.Message;

public class FriendRecommendAdapter extends BaseListAdapter2 {

    /**
     * The context passed to this adapter's constructor, held per instance. It is cast to
     * BaseFragmentActivity on click, so it must be one.
     */
    public Context appContext;
    /**
     * Only compared against "selfprofile", "metab" and "friendfragment" for reporting, and passed
     * on as the user rows' sourcePage. Any other value, the empty default or null included,
     * reports nothing.
     */
    private String source = "";
    /**
     * One past the highest position bound so far, so it counts how far down the list has been
     * shown. Binding positions 0 through 4 leaves it at 5, and scrolling back to rebind position 2
     * keeps it at 5 because it is only raised through Math.max. Nothing here resets it.
     */
    public int maxShownPosition;

    @Override
    public void onItemClick(Object item, int viewPosition, View v) {
        // Assumes every item in the list is a FriendListItem; any other item makes the cast throw
        // ClassCastException.
        handleItemClick((FriendListItem) item, viewPosition, v);
    }

    /**
     * Acts on only three item types. A user row with loaded user info opens a single chat with
     * that uid, the chat-list row opens the recommend chat, and the entrance row launches group
     * add-friend with argument 1. A user row whose userInfo is null, or any other type, does
     * nothing. All three paths cast appContext to BaseFragmentActivity.
     */
    public void handleItemClick(FriendListItem item, int viewPosition, View v) {
        if (item.type == FriendListItem.TYPE_USER && item.userInfo != null) {
            // The report event depends on where the list is shown and is sent before the chat
            // opens. An unmatched source skips reporting but still opens the chat.
            if ("selfprofile".equals(source)) {
                MtaReporter.trackCustomEvent("viewotherprofile_selfprofile");
            } else if ("metab".equals(source)) {
                MtaReporter.trackCustomEvent("viewotherprofile_metab");
            } else if ("friendfragment".equals(source)) {
                MtaReporter.trackCustomEvent("viewotherprofile_friend_msgtab2");
            }
            ChatFragment.startChat((BaseFragmentActivity) appContext, ChatFragment.buildSingleChatArgs(item.userInfo.uid, -1L));
        } else if (item.type == FriendListItem.TYPE_CHAT_LIST) {
            ChatFragment.startChat((BaseFragmentActivity) appContext, ChatFragment.buildRecommendChatArgs());
        } else if (item.type == FriendListItem.TYPE_ENTRANCE) {
            StartFragment.launchGroupAddFriend((BaseFragmentActivity) appContext, 1);
        }
    }


    @Override
    public int getViewType(Object item, int position) {

        return resolveViewType((FriendListItem) item, position);
    }

    public FriendRecommendAdapter(Context context, String source) {
        super(context);
        appContext = context;
        this.source = source;

    }

    /**
     * A null item maps to 0. onCreateItemViewHolder sends any value that matches none of its
     * listed types to the empty-state holder.
     */
    public int resolveViewType(FriendListItem item, int position) {

        if (item != null) {
            return item.type;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The branches compare viewType against the FriendListItem type constants in turn. The
        // final else catches every unmatched value, so a new type without its own branch renders
        // as the empty state.
        if (viewType == FriendListItem.TYPE_USER) {
            // The view is created in code without a parent and is sized in initView, since no
            // inflater gives it layout params.
            return new BaseViewHolder<FriendListItem>(new UserInfoItemStyleView(appContext)) {

                UserInfoItemStyleView styleView;

                @Override
                public void initView(View itemView) {
                    styleView = (UserInfoItemStyleView) itemView;
                    // The anonymous SourceInfo subclass sets sourcePage in an instance
                    // initializer, so the adapter's source goes with every user row.
                    styleView.applyStyle(UserInfoItemStyleView.DisplayStyle.USER_RELATION_WITH_INTIMACY, new UserInfoItemStyleView.SourceInfo() {
                        {
                            sourcePage = source;
                        }
                    });
                    // The height is 70 dp turned into pixels by the density factor, e.g. 70 × 3.0
                    // = 210 px. The width fills the list.
                    styleView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int)(VitualDom.getDensity() * 70)));
                }

                @Override
                protected void bind(FriendListItem item, int position) {
                    bindUser(item, position);
                }

                protected void bindUser(FriendListItem item, int position) {

                    // A row whose user info is not cached yet goes by its friend row's uid.
                    if (item != null) {
                        long uid = item.userInfo != null ? item.userInfo.uid : item.friendInfo.uid;
                        styleView.setUserId(uid);
                    }
                }
            };
        } else if (viewType == FriendListItem.TYPE_RECOMMEND_LIST) {
            // followSource is assigned in an instance initializer of an anonymous
            // MomentRecommendView subclass, so it is set before the view is handed to the holder.
            return new BaseViewHolder<FriendListItem>(new MomentRecommendView(appContext) {
                {
                    this.followSource = 5021;
                }
            }) {

                MomentRecommendView recommendView;
                @Override
                public void initView(View itemView) {
                    recommendView = (MomentRecommendView) itemView;
                    recommendView.setBackgroundResource(R.drawable.transparent);
                }

                @Override
                protected void bind(FriendListItem item, int position) {
                    bindRecommendList(item, position);
                }

                protected void bindRecommendList(FriendListItem item, int position) {
                    // Passes the item's recommendList through as is. The holder keeps no other
                    // state beyond the view reference.
                    recommendView.setRecommendList(item.recommendList);
                }
            };
        } else if (viewType == FriendListItem.TYPE_SECTION_HEADER) {
            // Unlike the other rows, the header has no inflated layout. FlashViewHolder asks the
            // provider for a ViewComponent tree for each item and renders it.
            return FlashViewHolder.create(appContext, parent, new FlashViewHolder.ViewComponentProvider() {
                @Override
                public ViewComponent getViewComponent(Object itemData, int viewType) {
                    return buildViewComponent((FriendListItem) itemData,viewType);
                }

                public ViewComponent buildViewComponent(FriendListItem item, int viewType) {

                    // 创建根布局
                    ViewComponent rootViewComponent = LayoutSnippet.rect(0f, 0f, VitualDom.getWidthDp(), 40, Color.TRANSPARENT, 0, null);

                    // The divider is optional per item, so one section can omit it while another
                    // draws a 5-tall band at the top of the same 40-tall, full-width transparent
                    // box.
                    if (item.showDivider) {
                        // 顶部分隔线
                        LayoutSnippet.rect(0f, 0f, VitualDom.getWidthDp(), 5f, appContext.getResources().getColor(R.color.color_10), 0, rootViewComponent);
                    }

                    // The label joins the count with one of two words chosen by section. Following
                    // uses the follow word and every other section uses the friend word, so a
                    // Following section of 12 reads "共12个关注" and any other section of 3 reads
                    // "共3个好友". The text sits at x 16, y 27 in a 200 by 13 box, centered
                    // vertically.
                    LayoutSnippet.text(16, 27, 200, 13, "共" + item.sectionCount + "个" + (item.section == FriendListItem.FriendListItemSection.Following ? "关注" : "好友"), 13, appContext.getResources().getColor(R.color.color_7), TextProp.Align.CENTER_Y,rootViewComponent);

                    return rootViewComponent;
                }
            });
        } else if (viewType == FriendListItem.TYPE_CHAT_LIST) {
            // Inflated with attachToRoot false, leaving it to RecyclerView to attach the row.
            return new ChatRecommendViewHolder(mLayoutInflater.inflate(R.layout.item_chatlist_recommend, parent, false));
        } else if (viewType == FriendListItem.TYPE_ENTRANCE) {
            // The entrance row needs no binding; its tap is handled in handleItemClick.
            return new BaseViewHolder<FriendListItem>(mLayoutInflater.inflate(R.layout.item_recommend_entrance, parent, false)) {
                @Override
                public void initView(View itemView) {

                }
            };
        } else {
            // Every type not matched above ends up here, including the 0 given to a null item.
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        }
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        super.onBindItemViewHolder(baseViewHolder, position);
        // Runs after the base class has bound the row. It counts every row type alike, headers and
        // empty states included.
        maxShownPosition = Math.max(position + 1, maxShownPosition);

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder baseViewHolder, int position) {

    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {

        // The footer is built in code: 14 dp dark text centered in a full-width row 65 dp tall. It
        // needs no binding because its text is fixed.
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(0xff191A45);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int)(VitualDom.getDensity() * 65)));
        textView.setGravity(Gravity.CENTER);
        textView.setText("互相关注 即为好友");
        return new BaseViewHolder<Object>(textView) {
            @Override
            public void initView(View itemView) {

            }

        };
    }

    /**
     * Views are looked up in the constructor rather than in initView, so the fields are ready
     * before any bind. bind accepts either a FriendListItem or a RecommendItem converted through
     * fromRecommendItem.
     */
    public static class ChatRecommendViewHolder extends BaseViewHolder<Object> {

        public ImageView icon;
        public TextView title;
        public RedView unreadDot;
        public TextView time;
        public TextView content;
        public ImageView muteIcon;
        public View background;

        public ChatRecommendViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_image);
            title = itemView.findViewById(R.id.title_text);
            unreadDot = itemView.findViewById(R.id.chatlist_item_unread_dot);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            muteIcon = itemView.findViewById(R.id.distube);
            background = itemView.findViewById(R.id.item_background);
        }

        @Override
        public void initView(View itemView) {

        }

        @Override
        protected void bind(Object item, int position) {
            super.bind(item, position);
            // Any other item type leaves reItem null and falls into the cleared state below.
            FriendListItem reItem = null;
            if (item instanceof FriendListItem) {
                reItem = (FriendListItem) item;
            } else if (item instanceof RecommendItem) {
                reItem = FriendListItem.fromRecommendItem((RecommendItem) item);
            }

            boolean isDisturb = FriendRecommendPrefs.isRecommendDisturb();

            // The title's params are edited in place and set again at the end of bind, so the rule
            // changes take effect.
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();

            // Missing chat data clears the dot and the text and centers the title vertically. Both
            // alignment rules are written in each branch, so a recycled view never keeps the other
            // state's alignment.
            if (reItem == null || reItem.chatList == null || reItem.chat == null) {
                unreadDot.setFlag(false);
                content.setText("");
                titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                titleLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            } else {

                // When recommendations are muted, the dot only flags that something is unread.
                // Otherwise the unread count itself goes to the dot, with 99 as the second
                // argument.
                if (FriendRecommendPrefs.isRecommendDisturb()) {
                    unreadDot.setFlag(reItem.chatList.unreadCount > 0);
                } else {
                    unreadDot.setRedCount(reItem.chatList.unreadCount, 99);
                }

                Message.RecommendFriendMsg recommendFriendMsg = reItem.chat.getMsgRecord().getContent().getRecommendFriendMsg();
                // With muting on and 1200 unread, the text starts "[999+条]"; with 5 unread it
                // starts "[5条]". When not muted, or with zero unread, no prefix is added and the
                // text specific to the message follows directly.
                StringBuilder stringBuilder = new StringBuilder();
                // Only when muted is the unread count put in front, capped at "999+", followed by
                // "条]".
                stringBuilder.append(isDisturb && reItem.chatList.unreadCount > 0 ? "[" + (reItem.chatList.unreadCount > 999 ? "999+" : String.valueOf(reItem.chatList.unreadCount)) + "条]" : "");
                // 子类型: 1 王者好友加入, 2 关注了你, 3 游戏好友加入
                switch (recommendFriendMsg.getSubType()) {
                    // Case 1 appends a tag, the game nickname from the message's new-game part,
                    // and the app name from resources.
                    case 1: {
                        stringBuilder.append("[王者好友]");
                        stringBuilder.append(recommendFriendMsg.getNewGameMsg().getGameNick());
                        stringBuilder.append(" 加入了");
                        stringBuilder.append(getContext().getResources().getString(R.string.appname));

                        break;
                    }
                    // Case 2 prefers the locally cached user's display name, adding a suffix when
                    // sex is 2. It falls back to the raw recommended uid when no local info
                    // exists.
                    case 2: {
                        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(recommendFriendMsg.getRecommendUid());
                        if (localUserInfo != null) {
                            stringBuilder.append(localUserInfo.getShowName());
                            stringBuilder.append(localUserInfo.sex == 2 ? "小姐姐" : "");
                        } else {
                            stringBuilder.append(recommendFriendMsg.getRecommendUid());
                        }
                        stringBuilder.append(" 开始关注你了哦！");

                    }
                    break;
                    case 3: {
                        Message.MultiGameFriendRFM multiGameFriendRFM = recommendFriendMsg.getMultiGameFriendMsg();
                        // More than one game gives a generic label. Exactly one game is named from
                        // the cached game config, with a default label when the config is absent.
                        // Zero games appends nothing.
                        if (multiGameFriendRFM.getGameListCount() > 1) {
                            AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(recommendFriendMsg.getRecommendUid());
                            if (localUserInfo != null) {
                                stringBuilder.append("游戏好友");
                                stringBuilder.append(localUserInfo.getShowName());
                                stringBuilder.append("加入了");
                                stringBuilder.append(getContext().getResources().getString(R.string.appname));
                            } else {
                                stringBuilder.append("游戏好友");
                                stringBuilder.append(recommendFriendMsg.getRecommendUid());
                                stringBuilder.append("加入了");
                                stringBuilder.append(getContext().getResources().getString(R.string.appname));
                            }
                        } else if (multiGameFriendRFM.getGameListCount() == 1) {
                            // Only the first game's id is looked up, since this branch runs only
                            // when the list holds exactly one game.
                            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(multiGameFriendRFM.getGameList(0).getGameId());
                            String gameName = "游戏";
                            if (gameConf != null) {
                                gameName = gameConf.getGameName();
                            }
                            AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(recommendFriendMsg.getRecommendUid());
                            if (localUserInfo != null) {
                                stringBuilder.append(gameName);
                                stringBuilder.append("好友");
                                stringBuilder.append(localUserInfo.getShowName());
                                stringBuilder.append("加入了");
                                stringBuilder.append(getContext().getResources().getString(R.string.appname));
                            } else {
                                stringBuilder.append(gameName);
                                stringBuilder.append("好友");
                                stringBuilder.append(recommendFriendMsg.getRecommendUid());
                                stringBuilder.append("加入了");
                                stringBuilder.append(getContext().getResources().getString(R.string.appname));
                            }
                        }
                        break;
                    }
                }
                // An unrecognized subtype, or case 3 with an empty game list, leaves just the
                // unread prefix, which may itself be empty.
                content.setText(stringBuilder.toString());
                // With text present, the title aligns with the icon's top instead of centering.
                titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                titleLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.icon_image);
            }

            // The mute icon follows the muted flag in both states, the cleared one included.
            muteIcon.setVisibility(isDisturb ? View.VISIBLE : View.GONE);

            title.setLayoutParams(titleLayoutParams);
        }
    }

    /**
     * A raw BaseViewHolder that overrides bindItem rather than bind. It ignores the item's
     * contents and always shows the same fixed no-friends message.
     */
    public static class EmptyViewHolder extends BaseViewHolder {

        private ListEmptyView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // bindEmptyState uses emptyView without a null check, so it relies on this lookup
            // having run first.
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        @Override
        public void bindItem(Object item, int position) {
            bindEmptyState((FriendListItem) item, position);
        }

        /**
         * Makes the view visible on each bind, then fills in a fixed icon, title and hint.
         * setButton gets null for both arguments, so no button label or action is supplied.
         */
        public void bindEmptyState(FriendListItem item, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
            emptyView.setBigText("你还没有好友");
            emptyView.setSmallText("玩家相互关注即成为好友哦");
            emptyView.setButton(null, null);
        }
    }
}
