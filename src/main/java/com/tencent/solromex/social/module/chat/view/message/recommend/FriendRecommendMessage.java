/*
 * A chat list item that renders a friend-recommendation message and lets the user open the
 * recommended user's profile or delete the message. The constructor inflates the layout and binds
 * views. bindModel caches the recommended uid and fills the views from the message record. The uid
 * cached by bindModel drives the avatar, sex, relation and medal widgets. It is also what a click
 * on the container opens. The owning code must call setFragment before a click can be handled, and
 * bindModel before the item shows meaningful data.
 */
package com.tencent.solromex.social.module.chat.view.message.recommend;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.GameConf;
import solromex.Message;
import solromex.Message.MsgRecord;
import solromex.Message.MultiGameFriendRFM;
import solromex.Message.NewFansRFM;
import solromex.Message.RecommendFriendMsg;

/**
 * Acts as its own click listener for the message container; the long-press listener is a separate
 * anonymous class.
 */
public class FriendRecommendMessage extends RelativeLayout implements View.OnClickListener, ChatMessageView {

    @Bind(R.id.message_container)
    View container;

    @Bind(R.id.avatar_image)
    AvatarRoundImageView avatarRoundImageView;

    @Bind(R.id.lbs_item_medal_img)
    AvatarMedalImageView avatarMedalImageView;

    @Bind(R.id.name_text)
    AvatarTextView nameTextView;

    @Bind(R.id.sex_image)
    AvatarSexImageView sexImageView;

    @Bind(R.id.content_text)
    TextView contentTextView;

    @Bind(R.id.time_text)
    TextView timeTextView;

    @Bind(R.id.user_relation)
    UserRelationView userRelationView;

    @Bind(R.id.game_content_container)
    View gameContentContainer;

    @Bind(R.id.game_nick_text)
    TextView gameNickTextView;

    @Bind(R.id.game_area_text)
    TextView gameAreaTextView;

    @Bind(R.id.game_grade_text)
    TextView gameGradeTextView;

    /**
     * Stays 0 until bindModel runs, so a click before binding launches the profile for uid 0.
     */
    private long recommendUid = 0;
    private BaseChatModel model;
    /**
     * Only read in onClick; a click before setFragment has been called throws a
     * NullPointerException.
     */
    private BaseFragment fragment;

    private float density;

    public FriendRecommendMessage(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, because the binder's required-view lookups
     * throw if the layout's ids are not yet children of this view.
     */
    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inflate(getContext(), R.layout.view_chat_friend_recommend, this);

        ButterKnife.bind(this, this);
        // The relation widget is configured once here rather than per bind, because these settings
        // do not depend on the bound model.
        userRelationView.setCanFriendCancelRelation(false);
        userRelationView.setFollowSource(5001);
        container.setOnClickListener(this);
        container.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu();
                // Returning true consumes the long press, so no click follows the delete menu.
                return true;
            }
        });

        density = ScreenManager.getDensity();
    }

    /**
     * The model, its record and content are dereferenced here before updateContent's null check
     * runs, so callers must pass a non-null model with a record.
     */
    @Override
    public void bindModel(BaseChatModel model) {
        this.model = model;
        this.recommendUid = model.getMsgRecord().getContent().getRecommendFriendMsg().getRecommendUid();
        updateContent();
    }

    /**
     * Each sub-type branch sets its own visibility for the content text and the game container, so
     * a reused item switching between sub-types shows only the views for the current one.
     */
    private void updateContent() {
        if (model != null) {
            MsgRecord msgRecord = model.getMsgRecord();
            // message type 8: friend recommendation
            if (msgRecord != null && msgRecord.getMsgType() == 8) {
                RecommendFriendMsg recommendFriendMsg = msgRecord.getContent().getRecommendFriendMsg();
                /**
                 * 设置头像和性别图标
                 */
                avatarRoundImageView.setUserId(recommendUid);
                sexImageView.setUserId(recommendUid);
                userRelationView.setUserId(recommendUid);
                avatarMedalImageView.setUserId(recommendUid);
                // The timestamp is cast to long before being multiplied by 1000, so the product is
                // computed in 64-bit arithmetic instead of int.
                timeTextView.setText(TimeUtils.formatDateStringForChat(((long)msgRecord.getSendTimestamp()) * 1000));
                // Sub-type 1 shows the game nick/area/grade block and hides the content text.
                // Sub-types 2 and 3 do the reverse and describe the recommendation in
                // contentTextView. Any other value leaves visibilities and text as they were.
                switch (recommendFriendMsg.getSubType()) {
                    case 1:
                        contentTextView.setVisibility(View.GONE);
                        gameContentContainer.setVisibility(VISIBLE);
                        nameTextView.setUserId(recommendFriendMsg.getRecommendUid());
                        Message.NewGameFriendRFM newGameFriendRFM = recommendFriendMsg.getNewGameMsg();
                        gameNickTextView.setText(newGameFriendRFM.getGameNick());
                        // All spaces are removed from the platform name, so "A B" is shown as
                        // "AB".
                        gameAreaTextView.setText(ConfigUtil.getPlatformName(newGameFriendRFM.getArea()).replaceAll(" ", ""));
                        String gradeName = ConfigUtil.getLadderGradeName(recommendFriendMsg.getGradeLevel(), true);
                        gameGradeTextView.setText(gradeName);
                        break;
                    case 2:
                        contentTextView.setVisibility(View.VISIBLE);
                        gameContentContainer.setVisibility(GONE);
                        nameTextView.setUserId(recommendFriendMsg.getRecommendUid());
                        NewFansRFM newFansRFM = recommendFriendMsg.getNewFansMsg();
                        // Source types 1 to 4 each read a different sub-message (nearby person,
                        // common friend, gang-up friend). Any other value falls through to the
                        // generic followed-you text.
                        if (newFansRFM.getFollowSource().getSourceType() == 2) {
                            contentTextView.setText("通过[推荐]关注了你");
                        } else if (newFansRFM.getFollowSource().getSourceType() == 1) {
                            int distance = newFansRFM.getFollowSource().getNearbyPerson().getDistance();
                            String distanceText = "";
                            // Distances above 1000 are shown in kilometres, truncated to one
                            // decimal place by integer division. For 1234, 1234/100 gives 12,
                            // 12*1.0f/10 gives 1.2, and the result is "1.2KM". Exactly 1000 stays
                            // on the metre branch as "1000M".
                            if (distance > 1000) {
                                // kilometres with one decimal place
                                distanceText = (distance / 100) * 1.0f / 10 + "KM";
                            } else {
                                distanceText = distance + "M";
                            }
                            contentTextView.setText("通过[附近的人]关注了你，距离你" + distanceText);
                        } else if (newFansRFM.getFollowSource().getSourceType() == 3){
                            contentTextView.setText("通过[推荐]关注了你，你们有" + newFansRFM.getFollowSource().getCommonFriend().getCommonFriendNum() + "个共同好友");
                        } else if (newFansRFM.getFollowSource().getSourceType() == 4) {
                            String text = "通过[最近开黑]关注了你";
                            if (newFansRFM.getFollowSource().getGangUpFriend().getGameResult() == 1) {
                                text += ",上次开黑赢了！";
                            }
                            contentTextView.setText(text);
                        } else {
                            contentTextView.setText("关注了你！");
                        }
                        break;
                    case 3:
                        contentTextView.setVisibility(View.VISIBLE);
                        gameContentContainer.setVisibility(GONE);
                        nameTextView.setUserId(recommendFriendMsg.getRecommendUid());
                        MultiGameFriendRFM multiGameFriendRFM = recommendFriendMsg.getMultiGameFriendMsg();
                        // With several games the names are joined with "、" and followed by the
                        // count. For games A, B, C this gives "来自A、B、C等3个游戏好友". A game with no
                        // cached config contributes an empty name, but its separator is still
                        // added.
                        if (recommendFriendMsg.getMultiGameFriendMsg().getGameListCount() > 1) {
                            StringBuilder gameBuilder = new StringBuilder();
                            for (int i = 0; i < recommendFriendMsg.getMultiGameFriendMsg().getGameListCount(); i++) {
                                String gameText = "";
                                GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(multiGameFriendRFM.getGameList(i).getGameId());
                                if (gameListConf != null) {
                                    gameText = gameListConf.getGameName();
                                }
                                if (i == 0) {
                                    gameBuilder.append(gameText);
                                } else {
                                    gameBuilder.append("、");
                                    gameBuilder.append(gameText);
                                }
                            }
                            contentTextView.setText("来自" + gameBuilder.toString() + "等" + recommendFriendMsg.getMultiGameFriendMsg().getGameListCount() + "个游戏好友");
                        }
                        else if (recommendFriendMsg.getMultiGameFriendMsg().getGameListCount() == 1){
                            String gameText = "";
                            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(multiGameFriendRFM.getGameList(0).getGameId());
                            if (gameListConf != null) {
                                gameText = gameListConf.getGameName();
                            }
                            String nickSrc = recommendFriendMsg.getMultiGameFriendMsg().getGameList(0).getGameNick();
                            String nick = nickSrc;
                            // Nicks longer than 8 characters are cut to their first 8 characters
                            // plus "...". For "abcdefghij" this gives "abcdefgh...". An
                            // 8-character nick is shown unchanged.
                            if (nickSrc.length() > 8) {
                                nick = nickSrc.substring(0, Math.min(8, nickSrc.length())) + "...";
                            }
                            contentTextView.setText(nick + " 来自" + gameText + "游戏好友");
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_container) {
            // The cast requires the fragment's host activity to be a BaseFragmentActivity, or a
            // ClassCastException is thrown.
            PersonalFragment.launchByUid(recommendUid, (BaseFragmentActivity) fragment.getActivity());
        }
    }

    /**
     * The dialog has a single item, so index 0 is the delete action. The dialog is dismissed
     * whichever item fires.
     */
    private void showDeleteMenu() {
        String[] items = {"删除"};
        ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    MessageUtil.deleteMessage(getContext(), model);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
