/*
 * Shows one player's result from a snake battle in a chat list: the player's nickname and avatar
 * plus kill and death counts. The constructor inflates the layout and looks up the four child
 * views, so bindModel can run right after construction. bindModel reads the player result from the
 * FMChatModel, then updateViews writes it into the views.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;

import solromex.Battle;
import solromex.BattleSnake;

import java.util.List;

public class SnakePlayerEndMessage extends FrameLayout implements IMultiUserInfoView, ChatMessageView {
    AvatarTextView nickView;
    AvatarRoundImageView avatarView;
    TextView killCountText;
    TextView deadCountText;

    private FMChatModel chatModel;
    Battle.BattleRouteInfo routeInfo;

    private final String logTag = "SnakeEndMeg";


    BattleSnake.SnakePlayerResultAction playerResult;

    public SnakePlayerEndMessage(Context context) {
        super(context);
        initViews();

    }

    private void initViews() {
        inflate(getContext(), R.layout.view_chat_snake_player_end, this);
        setClipChildren(false);
        setClipToPadding(false);


        nickView = (AvatarTextView) findViewById(R.id.nick);
        avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
        killCountText = (TextView) findViewById(R.id.kill_count_text);
        deadCountText = (TextView) findViewById(R.id.dead_count_text);
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        // The cast needs an FMChatModel; any other BaseChatModel subclass throws
        // ClassCastException here, before the try block.
        this.chatModel = (FMChatModel) chatModel;
        try {
            // The player result is read only after parseFrom succeeds; if parsing throws, the
            // failure is logged and swallowed, playerResult keeps its earlier value and
            // updateViews still runs.
            routeInfo = Battle.BattleRouteInfo.parseFrom(this.chatModel.battleRouteInfo);
            playerResult = this.chatModel.getSnakePlayerResultData();
        } catch (Exception e) {
            Logger.i("CfmEndMeg", "BattleRouteInfo parse error");

        }
        updateViews();
    }

    private void updateViews() {
        if (chatModel != null) {
            if (playerResult != null) {
                // Only the uid is passed; no nickname or image is given to these widgets here.
                nickView.setUserId(playerResult.getUid());
                avatarView.setUserId(playerResult.getUid());
                // The counts are turned into a String before setText so they display as digits.
                killCountText.setText(playerResult.getTimesKill() + "");
                deadCountText.setText(playerResult.getTimesBeKilled() + "");
            }
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    /**
     * Empty: user info delivered through these callbacks has no effect on this view.
     */
    @Override
    public void renderIfUidInvalid(int uid) {

    }

    @Override
    public void renderIfAdminUser(int uid) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> allUserInfos) {

    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
