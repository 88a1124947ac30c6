/*
 * Binds nothing for a game friend item: the holder is built with a null item view, initView only
 * writes a fixed log line under the "dev_ddd" tag, and bindItem hands off to bindData, whose body
 * is empty.
 */
package com.tencent.solromex.social.module.friend.gamefriend.viewholder;

import android.view.View;

import com.tencent.solromex.social.module.friend.gamefriend.model.GameFriendItem;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.log.Logger;

public class GameFriendPreloadViewVH extends BaseViewHolder<GameFriendItem> {


    protected GameFriendPreloadViewVH() {
        super(null);
    }

    @Override
    public void bindItem(GameFriendItem item, int position) {
        bindData(item, position);
    }

    @Override
    public void initView(View itemView) {
        Logger.i("dev_ddd", "##### GameFriendPreloadViewVH");
    }


    public void bindData(GameFriendItem item, int position) {

    }
}
