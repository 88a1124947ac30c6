/*
 * Turns a list of MomentRecommendItem entries into RecyclerView rows, choosing a view holder by
 * item type: a full empty-state card, a mode-dependent placeholder header, a recommended-user
 * card, a chat-recommend row, an add-friend entrance, a fixed hint row, and a fixed end-of-list
 * footer. viewTypeOf is the single source of an item's type, used both by getViewType when rows
 * are created and by handleItemClick when choosing where to navigate. The mode given to the
 * constructor decides which placeholder layout is built and which icon and texts the empty state
 * shows. showEmptyState replaces all data with one TYPE_EMPTY item, and setEmptyHint changes the
 * big text that the mode 1 empty state shows.
 */
package com.tencent.cymini.social.module.friend.momentrecommend;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.ScreenManager;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.UserRelationView;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.view.SearchBarYoga;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.cymini.social.module.friend.momentrecommend.data.RecommendDataManager;
import com.tencent.cymini.social.module.friend.platformfriend.PlatformFriendListAdapter;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.search.SearchFragment;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MomentFollowFriendRecommendListAdapter extends MultiItemTypeAdapter {
    /**
     * Furthest bound position plus one; onBindItemViewHolder only ever raises it with Math.max,
     * and nothing in this class lowers it.
     */
    public int maxItemCount;
    /**
     * Most recently created empty-state holder, kept so setEmptyHint can push new text into a view
     * that already exists.
     */
    RecommendEmptyViewVH emptyViewHolder;
    String tag ;
    /**
     * Supplies the per-user label and value pairs that fill the text slots of recommend cards.
     */
    private RecommendDataManager recommendSource;
    /**
     * Layout variant: createEmptyLayout builds content only for modes 3 and 1, and the empty state
     * has distinct icon and texts for modes 1, 2 and 3.
     */
    private int mode;

    private boolean showingEmpty = false;
    /**
     * Big text for the mode 1 empty state; copied into each new empty holder and replaced by
     * setEmptyHint.
     */
    String emptyHint = "暂无动态";

    public MomentFollowFriendRecommendListAdapter(Context context, RecommendDataManager recommendSource, int mode) {
        super(context);
        this.recommendSource = recommendSource;
        this.mode = mode;
    }

    /**
     * Returns the item's own type field, so the item decides its row kind; a null item maps to 0,
     * the recommend-card type, and position plays no part.
     */
    public int viewTypeOf(MomentRecommendItem userItem, int position) {
        if (userItem != null) {
            return userItem.type;
        }

        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder vh = null;
        // The new holder is stored and given the current emptyHint, so a later setEmptyHint call
        // can still reach it after creation.
        if (viewType == MomentRecommendItem.TYPE_EMPTY) {
            emptyViewHolder = new RecommendEmptyViewVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, viewGroup, false), mode);
            emptyViewHolder.emptyText = emptyHint;
            vh = emptyViewHolder;
        } else if (viewType == 1) {
            vh = new BaseViewHolder(createEmptyLayout()) {
                @Override
                public void initView(View view) {

                }
            };
        } else if (viewType == 0) {
            // Type 0 is the recommended-user card with three moment slots, bound by
            // RecommendVH.bindData.
            vh = new RecommendVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend, viewGroup, false));
        } else if (viewType == MomentRecommendItem.TYPE_RECOMMEND_FRIEND) {
            vh = new PlatformFriendListAdapter.NewRecommendFriendViewVH(mLayoutInflater.inflate(R.layout.item_chatlist_recommend, viewGroup, false));
        } else if (viewType == MomentRecommendItem.TYPE_ADD_FRIEND_ENTRANCE) {
            vh = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_recommend_entrance, viewGroup, false)) {
                @Override
                public void initView(View view) {
                }
            };
        } else if (viewType == MomentRecommendItem.TYPE_NO_FRIEND_HINT) {
            // Hint row built without a layout file: 36dp high with 15dp left padding, where dp
            // values are scaled by density, e.g. 108 px high at density 3.
            TextView noFriendView = new TextView(mContext);
            noFriendView.setTextColor(mContext.getResources().getColor(R.color.color_7));
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (36 *VitualDom.getDensity()));
            noFriendView.setGravity(Gravity.CENTER_VERTICAL);
            noFriendView.setPadding((int) (15*VitualDom.getDensity()),0,0,0);
            noFriendView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            noFriendView.setText("暂无黑友，你可能感兴趣的黑友");
            noFriendView.setLayoutParams(params);
            vh = new BaseViewHolder(noFriendView) {
                @Override
                public void initView(View view) {
                }
            };
        }
        // A view type matched by no branch leaves vh null.
        return vh;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup viewGroup, int viewType) {
        // Footer is a centered, full-width, 35dp-high line of fixed text in white with alpha 0x7B,
        // about 48% opaque.
        TextView textView = new TextView(mContext);
        textView.setTextColor(0x7BFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (35 *VitualDom.getDensity())));
        textView.setGravity(Gravity.CENTER);
        textView.setText("客官，已经到底了");
        return new BaseViewHolder(textView) {
            @Override
            public void initView(View view) {

            }
        };
    }


    @Override
    public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder baseViewHolder, int position) {
        // The footer shows fixed text, so it is bound with null data.
        baseViewHolder.bindItem(null,position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        super.onBindItemViewHolder(baseViewHolder, position);
        // Records how far the list has been bound: binding position 9 after position 4 sets
        // maxItemCount to 10, and scrolling back to position 2 leaves it at 10.
        maxItemCount = Math.max(maxItemCount, position + 1);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        handleItemClick((MomentRecommendItem) item, position, view);
    }

    public void handleItemClick(MomentRecommendItem item, int position, View view) {
        if (position < 0) {
            return;//异常点击的情况下
        }

        // Only three types react to a click; type 1, the empty state and the hint row do nothing.
        int tp = viewTypeOf(item, position);
        if (tp == 0) {
            MtaReporter.trackCustomEvent("viewotherprofile_recommend_disctab");
            // The adapter's context must be a BaseFragmentActivity for each of these launches, or
            // the cast throws ClassCastException.
            PersonalFragment.launch((item).article.uid, (BaseFragmentActivity) mContext);
        } else if (item.type == MomentRecommendItem.TYPE_RECOMMEND_FRIEND) {
            ChatFragment.launch((BaseFragmentActivity) mContext, ChatFragment.createRecommendChatArgs());
        } else if (item.type == MomentRecommendItem.TYPE_ADD_FRIEND_ENTRANCE) { //跳转找黑友
            GroupedAddFriendFragment.launch((BaseFragmentActivity) mContext, 1);
        }
    }

    @Override
    public int getViewType(Object t, int position) {
        // Routes the base adapter's type lookup through viewTypeOf so row creation and click
        // handling agree on every item's type.
        return viewTypeOf((MomentRecommendItem)t, position);
    }

    public void showEmptyState() {
        // Head and foot are hidden first so the single empty item is the only visible row once the
        // data is replaced.
        hideHead();
        hideFoot();
        showingEmpty = true;
        // Double-brace initialization: an anonymous ArrayList subclass whose initializer adds the
        // one TYPE_EMPTY item.
        ArrayList<MomentRecommendItem> list = new ArrayList<MomentRecommendItem>(){{
            MomentRecommendItem recommendItem = new MomentRecommendItem(MomentRecommendItem.TYPE_EMPTY);
            add(recommendItem);
        }};
        setDatas(list);
    }


    /**
     * Updates the hint for holders created later and, if one exists, the current holder; the new
     * text appears when that holder next binds, since bindEmptyState reads emptyText only then and
     * only in mode 1.
     */
    public void setEmptyHint(String emptyHint, String tag) {
        this.emptyHint = emptyHint;
        this.tag = tag;
        if (emptyViewHolder != null) {
            emptyViewHolder.emptyText = emptyHint;
        }
    }

    //viewType 为 1 时的占位 item
    @NonNull
    private FrameLayout createEmptyLayout() {
        // Modes other than 3 and 1 return an empty FrameLayout with no layout params set.
        FrameLayout frameLayout = new FrameLayout(mContext);
        // Mode 3: a 214dp header with a 36dp search bar 3dp from the top, a hint centered 109dp
        // down, and a caption at the bottom left.
        if (mode == 3) {
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (214 * VitualDom.getDensity())));
            SearchBarYoga searchBarYoga = new SearchBarYoga(mContext);
            FrameLayout.LayoutParams searchBarlayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * VitualDom.getDensity()));
            searchBarYoga.setSearchHintTxt("搜索");
            frameLayout.addView(searchBarYoga);
            searchBarlayoutParams.topMargin = (int) (3 * VitualDom.getDensity());
            searchBarYoga.setLayoutParams(searchBarlayoutParams);
            searchBarYoga.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search opens only when the bar's context is a BaseFragmentActivity; the
                    // bundle carries action 1 and MainFragment's class name under key_cancel_back.
                    if (v.getContext() instanceof BaseFragmentActivity) {
                        BaseFragmentActivity activity = (BaseFragmentActivity) v.getContext();
                        Bundle bundle = new Bundle();
                        bundle.putInt("action",1);
                        bundle.putString("key_cancel_back", MainFragment.class.getName());
                        SearchFragment fragment = new SearchFragment();
                        MtaReporter.trackCustomEvent("friend_search_click");
                        activity.startFragment(fragment, bundle, true, 2, true);
                    }
                }
            });
            TextView textView = new TextView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (109 * VitualDom.getDensity());
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            if (2 == mode) {
                textView.setText("你还没有黑友，互相关注即为黑友");
            } else {
                textView.setText("你还没有关注的人");
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_7));
            textView.setGravity(Gravity.CENTER);
            frameLayout.addView(textView);
            textView.setLayoutParams(layoutParams);
            TextView textView1 = new TextView(mContext);
            textView1.setTextColor(mContext.getResources().getColor(R.color.color_7));
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.BOTTOM;
            layoutParams1.bottomMargin = (int)(12 * VitualDom.getDensity());
            layoutParams1.leftMargin = (int)(15*VitualDom.getDensity());
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            textView1.setText("你可能感兴趣的黑友");
            frameLayout.addView(textView1);
            textView1.setLayoutParams(layoutParams1);
        } else if(mode == 1) {
            frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (42 * VitualDom.getDensity())));
            TextView textView1 = new TextView(mContext);
            textView1.setTextColor(mContext.getResources().getColor(R.color.color_7));
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.BOTTOM;
            layoutParams1.bottomMargin = (int)(12 * VitualDom.getDensity());
            layoutParams1.leftMargin = (int)(15*VitualDom.getDensity());
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            textView1.setText("暂无黑友，你可能感兴趣的黑友");
            frameLayout.addView(textView1);
            textView1.setLayoutParams(layoutParams1);
        }
        return frameLayout;
    }

    /**
     * Card for one recommended user: avatar, sex icon, name, relation control, and three slots
     * that each show either a moment picture or a label and value pair.
     */
    public class RecommendVH extends BaseViewHolder {

        public AvatarRoundImageView avatar;
        public ImageView sexImage;
        public AvatarTextView nameText;
        public UserRelationView relationView;

        /**
         * The three slot holders in on-screen order, added by initView; bindData indexes them 0 to
         * 2.
         */
        private ArrayList<MomentItem> itemHolders = new ArrayList<>();

        public RecommendVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            // Fixes the card height at 205dp scaled by screen density, e.g. 615 px at density 3.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (ScreenManager.getInstance().getDensity() * 205)));
            avatar = (AvatarRoundImageView) view.findViewById(R.id.user_avatar);
            sexImage = (ImageView) view.findViewById(R.id.user_sex_image);
            nameText = (AvatarTextView) view.findViewById(R.id.user_name_text);
            relationView = (UserRelationView) view.findViewById(R.id.user_relation);

            // Each slot groups four views found by id; the value text of each slot uses the number
            // typeface.
            MomentItem item1 = new MomentItem();
            item1.icon = (ImageView) view.findViewById(R.id.text1_img);
            item1.title = (TextView) view.findViewById(R.id.text1_title);
            item1.text = (TextView) view.findViewById(R.id.text1);
            item1.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            item1.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_1);
            itemHolders.add(item1);
            MomentItem item2 = new MomentItem();
            item2.icon = (ImageView) view.findViewById(R.id.text2_img);
            item2.title = (TextView) view.findViewById(R.id.text2_title);
            item2.text = (TextView) view.findViewById(R.id.text2);
            item2.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            item2.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_2);
            itemHolders.add(item2);
            MomentItem item3 = new MomentItem();
            item3.icon = (ImageView) view.findViewById(R.id.text3_img);
            item3.title = (TextView) view.findViewById(R.id.text3_title);
            item3.text = (TextView) view.findViewById(R.id.text3);
            item3.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            item3.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_3);
            itemHolders.add(item3);

        }

        @Override
        protected void bind(Object t, int position) {
            bindData((MomentRecommendItem) t, position);
        }


        /**
         * Fills slots in a fixed order, pictures first, then recommend texts, then hides the rest;
         * currIdx counts filled slots across all three steps.
         */
        protected void bindData(MomentRecommendItem entity, int pos) {
            nameText.setUserId(entity.article.uid);
            avatar.setUserId(entity.article.uid);

            // User info can be missing; the sex icon is then cleared so a recycled card shows no
            // icon left from its previous user.
            AllUserInfoModel userModel = UserInfoLoader.getUserInfo(entity.article.uid);
            if (userModel != null) {
                sexImage.setImageDrawable(ResUtils.getSexDrawable(userModel.sex));
            } else {
                sexImage.setImageDrawable(null);
            }

            if (userModel != null) {
                GameConfManager.getGradeConf(userModel.gameGradeLevel, true);
            }

            int currIdx = 0;
            if (entity.article.getArticlePicList() != null && entity.article.getArticlePicList().size() > 0) {
                ArrayList<Article.ArticlePic> picList = entity.article.getArticlePicList();
                int k = picList.size();
                // At most three pictures are shown; a moment with five pictures fills every slot
                // and leaves no room for texts.
                if (k > 3) {
                    k = 3;
                }
                for (int i = 0; i < k; i++) {
                    MomentItem item = itemHolders.get(i);
                    item.picture.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().loadImage(item.picture, ImageCommonUtil.getImageUrlForFeedsDefaultSize(picList.get(i).getImgUrl()));
                    item.icon.setVisibility(View.GONE);
                    item.text.setVisibility(View.GONE);
                    item.title.setVisibility(View.GONE);
                    currIdx++;
                }
            }

            Map<String, String> bottomTexts = recommendSource.getRecommendTexts(entity.article.uid);
            // Texts only go into slots the pictures left: with one picture and four text entries,
            // slots 1 and 2 get the first two entries in the map's iteration order and the loop
            // breaks once currIdx reaches 3.
            if (bottomTexts != null && currIdx < 3) {
                Iterator<Map.Entry<String, String>> iterator = bottomTexts.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entries = iterator.next();
                    MomentItem item = itemHolders.get(currIdx);
                    item.picture.setVisibility(View.GONE);
                    item.icon.setVisibility(View.VISIBLE);
                    item.text.setVisibility(View.VISIBLE);
                    item.title.setVisibility(View.VISIBLE);
                    item.title.setText(entries.getKey());
                    item.text.setText(entries.getValue());
                    // The icon is chosen from the entry's key, so title and icon always match.
                    item.icon.setImageResource(RecommendDataManager.getIconResource(entries.getKey()));
                    item.icon.setBackgroundResource(R.drawable.tongyong_bg_round_corner_rectangle);
                    currIdx++;
                    if (currIdx >= 3) {
                        break;
                    }
                }
            }

            // Hides each unfilled slot so a recycled holder keeps nothing from its previous user;
            // with no pictures and null texts all three slots are hidden.
            for (int i = currIdx; i < itemHolders.size(); i++) {
                MomentItem item = itemHolders.get(i);
                item.picture.setVisibility(View.GONE);
                item.icon.setVisibility(View.GONE);
                item.text.setVisibility(View.GONE);
                item.title.setVisibility(View.GONE);
            }

            // The relation control is bound to the same author uid as the avatar and name, with
            // cancelling the relation from the friend state turned off.
            relationView.setUserId(entity.article.uid);
            relationView.setCanFriendCancelRelation(false);
        }

        /**
         * Views of one slot; after binding a slot shows either its picture or its icon, title and
         * text, never both.
         */
        public class MomentItem {
            public ImageView icon;
            public TextView title;
            public TextView text;
            public RoundedImageView picture;
        }
    }


    /**
     * Full-screen empty state whose icon and texts come from mode; as a static class it reads no
     * adapter field and gets the mode 1 text through emptyText.
     */
    public static class RecommendEmptyViewVH extends BaseViewHolder {
        private ListEmptyView emptyView;
        private int mode ;

        /**
         * Used as big text in mode 1 only; set by the adapter on creation and by setEmptyHint.
         */
        public String emptyText = "暂无动态";

        public RecommendEmptyViewVH(View view, int mode) {
            super(view);
            this.mode = mode;
        }

        @Override
        public void bindItem(Object data, int position) {
            // Binding goes straight to bindEmptyState.
            bindEmptyState((MomentRecommendItem) data, position);
        }

        @Override
        public void initView(View view) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void bindEmptyState(MomentRecommendItem data, int pos) {
            // The action button is cleared first; modes other than 1, 2 and 3 leave icon, texts
            // and visibility as they were.
            emptyView.setActionButton(null, null);
            switch (mode) {
                // Mode 1 shows only a big text, taken from emptyText so the adapter can change it;
                // modes 2 and 3 use fixed big and small texts.
                case 1:
                    emptyView.setIcon(R.drawable.tongyong_state_wudongtai);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBigText(emptyText);
                    break;
                case 2:
                    emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBigText("你还没有黑友");
                    emptyView.setSmallText("互相关注即为黑友哦");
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
}
