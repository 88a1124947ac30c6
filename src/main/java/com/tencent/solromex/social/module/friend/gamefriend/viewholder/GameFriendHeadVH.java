/*
 * Binds the header row of the game friend list. It shows the name of the selected game type and
 * passes taps on that name to the holder's item click listener.
 */
package com.tencent.solromex.social.module.friend.gamefriend.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendFilterWindow;
import com.tencent.solromex.social.module.friend.gamefriend.model.GameFriendItem;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

public class GameFriendHeadVH extends BaseViewHolder<GameFriendItem> {

    protected GameFriendHeadVH() {
        super(null);
    }

    private TextView gameNameView;
    @Override
    public void bindItem(GameFriendItem item, int position) {
        bindHeader(item, position);
    }

    @Override
    public void initView(View itemView) {
        gameNameView = (TextView) itemView.findViewById(R.id.gamefriend_filter_gamename);
    }


    /**
     * A null item leaves the text and listener from the previous bind in place. The listener
     * captures item and position as they were at bind time and passes the tapped view along. A tap
     * does nothing while onItemClick is unset.
     */
    public void bindHeader(GameFriendItem item, int position) {
        if (item != null) {
            gameNameView.setText(GameFriendFilterWindow.getGameTypeName(item.gameType));
            gameNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(item, position, view);
                    }
                }
            });
        }
    }
}
