/*
 * Feeds a RecyclerView with recommended friends, each shown with three cells that hold either a
 * picture or a tag, plus chat-recommendation, entrance, tip and empty-state rows. Each
 * RecommendItem's viewType picks its holder in onCreateItemViewHolder, and a null item counts as
 * type 0, the friend row. A search-bar head and a blank foot come from the base adapter's head and
 * foot hooks; showEmptyState hides both and swaps the data for one TYPE_EMPTY item. The
 * recommendType given at construction picks the empty-state wording and the layout of the type-1
 * block. The RecommendTagHelper supplies each friend's tags and their icons while binding.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.momentrecommend.tags.RecommendTagHelper;
import com.tencent.solromex.social.module.friend.recommend.view.FriendRecommendAdapter;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.searchbar.SearchBarYoga;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

import java.util.ArrayList;
import java.util.Map;

public class MomentRecommendAdapter extends BaseListAdapter2<RecommendItem> {


    /**
     * Picks the empty-state wording in EmptyViewHolder and the layout built by buildEmptyLayout.
     * It is set only by the constructor, and each EmptyViewHolder keeps the value it was created
     * with.
     */
    private int recommendType;

    /**
     * Highest item position bound plus one, so it counts rows reached rather than holding an
     * index. Only onBindItemViewHolder raises it, and nothing in this class lowers it, even when
     * setDatas replaces the list.
     */
    public int maxShownPosition;


    /**
     * Copied into each MomentViewHolder when it is created and passed on to its UserRelationView.
     * Set it before the list creates holders, because later changes do not reach holders that
     * already exist.
     */
    public int followSource;


    /**
     * Looked up by friend uid for the tag cells and by tag key for each tag's icon in
     * bindRecommend. It must be non-null once any friend row is bound, because that call is not
     * guarded.
     */
    private RecommendTagHelper recommendInfoByUid;

    /**
     * Holder for the single TYPE_EMPTY row, inflated from the empty-view layout, with its wording
     * chosen by the recommendType passed in.
     */
    public static class EmptyViewHolder extends BaseViewHolder<RecommendItem> {
        private ListEmptyView emptyView;
        /**
         * Used as the big text only when recommendType is 1. The adapter overwrites it when the
         * holder is created and again in updateEmptyText.
         */
        public String emptyText = "暂无动态";

        private int recommendType;

        @Override
        public void bindItem(RecommendItem data, int position) {
            bindEmptyView(data, position);
        }

        public EmptyViewHolder(View itemView, int recommendType) {
            super(itemView);
            this.recommendType = recommendType;
        }

        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        /**
         * The button is cleared on every bind. For a recommendType other than 1, 2 or 3 nothing
         * else changes, so the view keeps the icon, texts and visibility its layout gives it.
         */
        public void bindEmptyView(RecommendItem data, int position) {
            emptyView.setButton(null, null);
            switch (recommendType) {
                case 1:
                    emptyView.setIcon(R.drawable.tongyong_state_wudongtai);
                    emptyView.setVisibility(View.VISIBLE);
                    // emptyText is read at bind time, so a text set through updateEmptyText only
                    // shows after this row is bound again.
                    emptyView.setBigText(emptyText);
                    break;
                case 2:
                    emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBigText("你还没有好友");
                    emptyView.setSmallText("互相关注即为好友哦");
                    break;
                case 3:
                    emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBigText("你还没有关注的人");
                    emptyView.setSmallText("关注后可互相聊天哦");
                    break;
            }
        }
    }

    /**
     * The latest EmptyViewHolder made by onCreateItemViewHolder, kept so that updateEmptyText can
     * reach it. It stays null until an empty row has been created.
     */
    EmptyViewHolder emptyHolder;

    private boolean showingEmpty = false;

    /**
     * Head and foot are hidden before the data is replaced, so the list shows only the empty row.
     * That item has a null friendInfo, which the TYPE_EMPTY holder never reads.
     */
    public void showEmptyState() {
        hideHead();
        hideFoot();
        showingEmpty = true;
        RecommendItem data = new RecommendItem(RecommendItem.TYPE_EMPTY);
        ArrayList<RecommendItem> arrayList = new ArrayList<RecommendItem>() {{
            add(data);
        }};
        setDatas(arrayList);
    }


    /**
     * Stores both values for holders created later and pushes the text into the current empty
     * holder. Nothing is rebound here, so a row already on screen changes only on its next bind.
     */
    public void updateEmptyText(String emptyText, String followSourceTag) {
        this.emptyText = emptyText;
        this.followSourceTag = followSourceTag;
        if (emptyHolder != null) {
            emptyHolder.emptyText = emptyText;
        }
    }

    /**
     * Default text, copied into each new EmptyViewHolder.
     */
    String emptyText = "暂无动态";
    String followSourceTag;

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int type) {
        // The head row is a search bar 36dp tall, converted to pixels with the density; at density
        // 3.0 that gives (int) (36 × 3.0) = 108 px.
        return new BaseViewHolder<Object>(new SearchBarYoga(mContext)) {
            private View headView;

            @Override
            public void initView(View itemView) {
                headView = itemView;
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (36f * VitualDom.getDensity())));
                ((SearchBarYoga) itemView).setSearchHintTxt("搜索好友、聊天、广场、资讯");
            }

            @Override
            protected void bind(Object data, int position) {
                // The listener is set again on each bind. Search opens only when the view's
                // context is a BaseFragmentActivity, and the fragment is then started from
                // BaseFragmentActivity.sTopActivity rather than from that context.
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getContext() instanceof BaseFragmentActivity) {
                            BaseFragmentActivity top = BaseFragmentActivity.sTopActivity;
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 1);
                            bundle.putString("key_cancel_back", MainFragment.class.getName());
                            SearchFragment fragment = new SearchFragment();
                            MtaReporter.trackCustomEvent("friend_search_click");
                            top.startFragment(fragment, bundle, true, 2, true);
                        }
                    }
                });
            }
        };
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int type) {
        // The foot row is a centered TextView with a single space, 35dp tall, so it takes up room
        // below the last item without showing anything.
        TextView textView = new TextView(mContext);
        textView.setTextColor(0x7bffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, ((int) (35 * VitualDom.getDensity()))
        ));
        textView.setGravity(Gravity.CENTER);
        textView.setText(" ");
        return new BaseViewHolder(textView) {
            @Override
            public void initView(View itemView) {
            }
        };
    }


    /**
     * Builds the type-1 row from recommendType. A value of 3 gives a 214dp block with a search bar
     * on top, a message 109dp down and a section title at the bottom. A value of 1 or 4 gives a
     * 42dp block with only the section title. Any other value returns an empty FrameLayout with no
     * layout params set.
     */
    @NonNull
    private FrameLayout buildEmptyLayout() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        if (recommendType == 3) {
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (214f * VitualDom.getDensity())));
            SearchBarYoga searchBarYoga = new SearchBarYoga(mContext);
            searchBarYoga.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (36f * VitualDom.getDensity())));
            searchBarYoga.setSearchHintTxt("搜索");
            frameLayout.addView(searchBarYoga);

            searchBarYoga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof BaseFragmentActivity) {
                        BaseFragmentActivity top = BaseFragmentActivity.sTopActivity;
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 1);
                        bundle.putString("key_cancel_back", MainFragment.class.getName());
                        SearchFragment fragment = new SearchFragment();
                        MtaReporter.trackCustomEvent("friend_search_click");
                        top.startFragment(fragment, bundle, true, 2, true);
                    }
                }
            });

            TextView textView = new TextView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (109f * VitualDom.getDensity());
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            if (2 == recommendType) {
                textView.setText("你还没有好友，互相关注即为好友");
            } else {
                textView.setText("你还没有关注的人");
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_7));
            textView.setGravity(Gravity.CENTER);
            frameLayout.addView(textView);
            // The params are applied after addView, so they replace the default params the
            // FrameLayout gave the child while adding it.
            textView.setLayoutParams(layoutParams);

            TextView textEnd = new TextView(mContext);
            textEnd.setTextColor(mContext.getResources().getColor(R.color.color_7));
            FrameLayout.LayoutParams textEndParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom gravity with a 12dp bottom margin and a 15dp left margin places the title at
            // the lower left of the 214dp block.
            textEndParams.gravity = Gravity.BOTTOM;
            textEndParams.bottomMargin = (int) (12f * VitualDom.getDensity());
            textEndParams.leftMargin = (int) (15f * VitualDom.getDensity());
            textEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textEnd.setText("你可能感兴趣的好友");
            frameLayout.addView(textEnd);
            textEnd.setLayoutParams(textEndParams);
        } else if (recommendType == 1 || recommendType == 4) {
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (42f * VitualDom.getDensity())));
            TextView textEnd = new TextView(mContext);
            textEnd.setTextColor(mContext.getResources().getColor(R.color.color_7));
            FrameLayout.LayoutParams textEndParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textEndParams.gravity = Gravity.BOTTOM;
            textEndParams.bottomMargin = (int) (12f * VitualDom.getDensity());
            textEndParams.leftMargin = (int) (15f * VitualDom.getDensity());
            textEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // The title depends on recommendType: 1 says the user has no friends yet, and 4 says
            // their friends have not posted moments.
            textEnd.setText(recommendType == 1 ? "暂无好友，你可能感兴趣的好友" : "您的好友还没发表动态，来看看其他最近更新动态的人吧");
            frameLayout.addView(textEnd);
            textEnd.setLayoutParams(textEndParams);
        }
        return frameLayout;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The foot carries no data of its own, so it is bound with null.
        holder.bindItem(null, position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        // Example: binding positions 0, 4 and then 2 sets maxShownPosition to 1, then 5, and it
        // stays at 5.
        maxShownPosition = Math.max(maxShownPosition, position + 1);
    }

    @Override
    public void onItemClick(RecommendItem data, int position, View view) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }

        // Type 0 opens the profile of friendInfo.uid. Each of the three launches casts mContext,
        // so the adapter must be built with a BaseFragmentActivity context.
        if (getViewType(data, position) == 0) {
            MtaReporter.trackCustomEvent("viewotherprofile_recommend_disctab");
            PersonalFragment.launchByUid(data.friendInfo.uid, (BaseFragmentActivity) mContext);
        } else if (data.viewType == RecommendItem.TYPE_CHAT_LIST) {
            ChatFragment.startChat((BaseFragmentActivity) mContext, ChatFragment.buildRecommendChatArgs());
        } else if (data.viewType == RecommendItem.TYPE_ENTRANCE) {
            StartFragment.launchGroupAddFriend((BaseFragmentActivity) mContext, 1);
        }
    }

    @Override
    public int getViewType(RecommendItem data, int position) {
        // A null item maps to type 0, the friend row.
        return data != null ? data.viewType : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // View types share one number space with RecommendItem's constants: 0 friend row, 1 the
        // recommendType block, 2 chat list, 3 entrance, 4 no-friend tip, 5 empty. Any other type
        // returns null.
        if (type == RecommendItem.TYPE_EMPTY) {
            // Each new empty holder replaces emptyHolder and gets the current emptyText, so it
            // matches the latest updateEmptyText call.
            emptyHolder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false), recommendType);
            emptyHolder.emptyText = emptyText;
            return emptyHolder;
        } else if (type == 1) {
            return new BaseViewHolder<Object>(buildEmptyLayout()) {
                @Override
                public void initView(View itemView) {
                }
            };
        } else if (type == 0) {
            MomentViewHolder holder = new MomentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
            // The follow source is copied only once, here.
            holder.followSource = followSource;
            return holder;
        } else if (type == RecommendItem.TYPE_CHAT_LIST) {
            return new FriendRecommendAdapter.ChatRecommendViewHolder(mLayoutInflater.inflate(R.layout.item_chatlist_recommend, parent, false));
        } else if (type == RecommendItem.TYPE_ENTRANCE) {
            return new BaseViewHolder<Object>(mLayoutInflater.inflate(R.layout.item_recommend_entrance, parent, false)) {
                @Override
                public void initView(View itemView) {
                }
            };
        } else if (type == RecommendItem.TYPE_NO_FRIEND_TIP) {
            // The tip is a single 36dp line, vertically centered, with 15dp of left padding in
            // place of margins.
            TextView textView = new TextView(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_7));
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (36 * VitualDom.getDensity()));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (15 * VitualDom.getDensity()), 0,
                    0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setText("暂无好友，你可能感兴趣的好友");
            textView.setLayoutParams(params);

            return new BaseViewHolder<RecommendItem>(textView) {
                @Override
                public void initView(View itemView) {

                }
            };
        }
        return null;
    }

    public MomentRecommendAdapter(Context context, RecommendTagHelper recommendInfoByUid, int recommendType) {
        super(context);
        this.recommendInfoByUid = recommendInfoByUid;
        this.recommendType = recommendType;
    }

    /**
     * Friend row with avatar, name, sex icon, relation button and three cells. As an inner class
     * it reads the adapter's recommendInfoByUid while binding.
     */
    public class MomentViewHolder extends BaseViewHolder<RecommendItem> {
        /**
         * One of the three cells. picView shows a picture, while icon, titleText and contentText
         * together show a tag. bindRecommend makes one group visible and hides the other.
         */
        public class PicSlot {
            public RoundedImageView picView;

            public ImageView icon;
            public TextView contentText;
            public TextView titleText;
        }

        public AvatarTextView nameText;
        public AvatarRoundImageView avatarImage;
        public ImageView sexImage;
        public UserRelationView relationView;
        public int followSource;

        /**
         * Filled in initView in the order 1, 2, 3, so index i holds the layout's cell i + 1.
         * bindRecommend depends on there being exactly three.
         */
        private ArrayList<PicSlot> picSlots = new ArrayList<>();


        @Override
        protected void bind(RecommendItem data, int position) {
            bindRecommend(data, position);
        }

        public MomentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // Fixed row height of 205dp, for example 615 px at density 3.0.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (205 * ScreenManager.getDensity())));

            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.user_avatar);
            sexImage = (ImageView) itemView.findViewById(R.id.user_sex_image);
            nameText = (AvatarTextView) itemView.findViewById(R.id.user_name_text);
            relationView = (UserRelationView) itemView.findViewById(R.id.user_relation);

            PicSlot slot1 = new PicSlot();
            slot1.icon = itemView.findViewById(R.id.text1_img);
            slot1.titleText = itemView.findViewById(R.id.text1_title);
            slot1.contentText = itemView.findViewById(R.id.text1);
            // Tag values shown in contentText use the number typeface.
            slot1.contentText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            slot1.picView = itemView.findViewById(R.id.moment_pic_1);
            picSlots.add(slot1);

            PicSlot slot2 = new PicSlot();
            slot2.icon = itemView.findViewById(R.id.text2_img);
            slot2.titleText = itemView.findViewById(R.id.text2_title);
            slot2.contentText = itemView.findViewById(R.id.text2);
            slot2.contentText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            slot2.picView = itemView.findViewById(R.id.moment_pic_2);
            picSlots.add(slot2);

            PicSlot slot3 = new PicSlot();
            slot3.icon = itemView.findViewById(R.id.text3_img);
            slot3.titleText = itemView.findViewById(R.id.text3_title);
            slot3.contentText = itemView.findViewById(R.id.text3);
            slot3.contentText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            slot3.picView = itemView.findViewById(R.id.moment_pic_3);
            picSlots.add(slot3);
        }

        /**
         * Slots that no picture or tag reaches are hidden, so a recycled holder shows nothing
         * from earlier binds in them.
         */
        protected void bindRecommend(RecommendItem data, int position) {
            // Name, avatar and relation views are keyed by uid. The sex icon comes from locally
            // cached user info and is cleared when none is cached, so a recycled holder does not
            // keep the previous user's icon.
            nameText.setUserId(data.friendInfo.uid);
            avatarImage.setUserId(data.friendInfo.uid);
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(data.friendInfo.uid);
            if (model != null) {
                sexImage.setImageDrawable(ResUtils.getSexDrawable(model.sex));
            } else {
                sexImage.setImageDrawable(null);
            }

            if (model != null) {
                ConfigUtil.getLadderGradeName(model.gameGradeLevel, true);
            }
            // Counts the cells filled so far. The tag pass starts at this cell, and the hiding
            // loop at the end starts here too.
            int picIndex = 0;
            // 绑定图片
            if (data.friendInfo.getArticlePicList() != null && data.friendInfo.getArticlePicList().size() > 0) {
                ArrayList<Article.ArticlePic> picList = data.friendInfo.getArticlePicList();
                picIndex = picList.size();
                // Capped at 3, so a friend with 5 pictures shows the first 3 and no tags.
                if (picIndex > 3) picIndex = 3;
                for (int i = 0; i < picIndex; i++) {
                    PicSlot slot = picSlots.get(i);
                    {
                        slot.picView.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadImage(slot.picView, ImageCommonUtil.getImageUrlForFeedsDefaultSize(picList.get(i).getImgUrl()));
                    }
                    {
                        // The tag views of a picture cell are hidden because a recycled holder may
                        // have used this cell for a tag.
                        slot.icon.setVisibility(View.GONE);
                        slot.contentText.setVisibility(View.GONE);
                        slot.titleText.setVisibility(View.GONE);
                    }
                }
            }

            // 绑定文本，icon
            Map<String, String> tags = recommendInfoByUid.getTags(data.friendInfo.uid);
            // Tags only fill the cells the pictures left free, in the map's iteration order.
            if (tags != null && picIndex < 3) {
                int tagsIndex = 0;
                for (Map.Entry<String, String> entry : tags.entrySet()) {
                    // This always equals picIndex, so each tag takes the next free cell.
                    tagsIndex = picIndex;
                    PicSlot slot = picSlots.get(tagsIndex);
                    {
                        slot.picView.setVisibility(View.GONE);
                    }
                    {
                        slot.icon.setVisibility(View.VISIBLE);
                        slot.contentText.setVisibility(View.VISIBLE);
                        slot.titleText.setVisibility(View.VISIBLE);

                        slot.titleText.setText(entry.getKey());
                        slot.contentText.setText(entry.getValue());
                        slot.icon.setImageResource(recommendInfoByUid.getTagIcon(entry.getKey()));
                        slot.icon.setBackgroundResource(R.drawable.tongyong_bg_round_corner_rectangle);
                    }

                    // Example: with 1 picture and 3 tags, cell 0 holds the picture and the first
                    // two tags take cells 1 and 2. The loop then stops, so the third tag is not
                    // shown.
                    if (++picIndex >= 3) {
                        break;
                    }
                }
            }

            for (int i = picIndex; i < picSlots.size(); i++) {
                PicSlot slot = picSlots.get(i);
                slot.picView.setVisibility(View.GONE);
                slot.icon.setVisibility(View.GONE);
                slot.contentText.setVisibility(View.GONE);
                slot.titleText.setVisibility(View.GONE);
            }

            relationView.setUserId(data.friendInfo.uid);
            // The row's relation button never offers to cancel a friend relation, and it carries
            // the follow source copied when the holder was created.
            relationView.setCanFriendCancelRelation(false);
            relationView.setFollowSource(followSource);
        }
    }

}
