/*
 * Starts a background profile fetch for a user before it is needed, unless the user is a followed
 * friend, a local profile is ready for the card, or a chat row for that uid already exists. The
 * check against the chat database runs on ThreadPool, off the calling thread.
 */
package com.tencent.solromex.social.module.game.singlebattle;

import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import java.sql.SQLException;

public class SingleBattleUtil {

	/**
	 * Both local lookups happen on the calling thread; the database query and the fetch happen on
	 * the pool only when neither lookup is enough.
	 */
	public static void requestUserInfoIfNeeded(final long uid) {
		final AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
		FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(uid);
		if ((friendInfoModel == null || !friendInfoModel.follow) && (userInfoModel == null || !userInfoModel.isProfileReadyForCard())) {
			ThreadPool.post(new Runnable() {
				@Override
				public void run() {
					// Defaults to true, so a failed chat query still leads to a fetch.
					boolean request = true;
					try {
						QueryBuilder<ChatModel, Long> queryBuilder = DatabaseHelper.getChatDao().queryBuilder();
						// A chat whose group_id equals the uid means a conversation already
						// exists, so no fetch is made.
						queryBuilder.where().eq("group_id", uid);
						ChatModel chatModel = queryBuilder.queryForFirst();
						request = (chatModel == null);
					} catch (SQLException e) {
						Logger.e("SingleBattleUtil", "query chat db error", e);
					}

					if (request) {
						Logger.i("SingleBattleUtil", "pre request AllUserInfo_" + uid);
						UserInfoManager.fetchUserInfo(uid, UserInfoManager.FromPage.SINGLE_CHAT, null);
					}
				}
			});
		}
	}
}
