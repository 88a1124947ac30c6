/*
 * Runs the local search behind a social app: friends and followed users, groups, and chat
 * messages. It also builds highlighted text for showing the matches. User searches query the
 * user-info table joined with the current account's friend rows through ORMLite builders. Group
 * searches filter an in-memory list that loadGroupItems builds on first use. Chat searches take
 * client_tid values from FtsSearcher and then load the matching ChatModel rows. Every search
 * returns null for an empty keyword or when nothing is found, and otherwise a list of
 * BaseSearchItem subclasses tagged with a display type.
 */
package com.tencent.solromex.social.module.search;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.FastQueryBuilder;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.search.fts.FtsSearcher;
import com.tencent.solromex.social.module.search.model.ChatSearchItem;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;
import com.tencent.solromex.social.module.search.model.UserSearchItem;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.utils.PinYinUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchUtil {

    /**
     * Public and non-final, so callers can change the tag that later log calls use.
     */
    public String LOG_TAG = "SearchUtil";
    /**
     * Used to log begin and end markers around each step of a search, followed by flush() once a
     * search has built its result.
     */
    SearchLogger logger = new SearchLogger(LOG_TAG, "");

    /**
     * Cache of every group the account can search, filled by loadGroupItems on first use and
     * reused by searchGroup and searchGroupItems. Nothing in this class clears it, so groups
     * joined after the first load do not appear for the life of this instance.
     */
    private List<GroupSearchItem> groupItems = null;

    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;
    private GroupInfoModel.GroupInfoDao groupInfoDao;
    private GroupChatListModel.GroupChatListDao groupChatListDao;
    private ChatModel.ChatDao chatDao;
    private ChatListModel.ChatListDao chatListDao;

    public SearchUtil() {
        // The friend DAO is opened for the id returned by getUserId2, so each instance searches
        // one account's friend rows. Construct a new instance after the account changes.
        long myUid = AccountManager.getInstance().getUserId2();
        friendInfoDao = DatabaseHelper.getFriendInfoDao(myUid);
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
        groupChatListDao = DatabaseHelper.getGroupChatListDao();
        chatDao = DatabaseHelper.getChatDao();
        chatListDao = DatabaseHelper.getChatListDao();
    }

    /**
     * Finds users the account follows whose nick, remark name, or either pinyin contains the
     * keyword, sorted by nick pinyin. Each hit is marked isFriend when that user's friend row also
     * has fans set. A failed query is logged and leaves the result null.
     */
    public List<BaseSearchItem> searchFriends(String keyword, long limit) {

        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        long actualLimit = limitOrDefault(limit);

        if (allUserInfoDao == null || friendInfoDao == null) {
            return null;
        }

        FastQueryBuilder<AllUserInfoModel, Long> uidBuilder = (FastQueryBuilder) allUserInfoDao.queryBuilder();
        FastQueryBuilder<FriendInfoModel, Void> friendBuilder = (FastQueryBuilder) friendInfoDao.queryBuilder();

        List<BaseSearchItem> result = null;
        try {
            // Lowercasing happens once here, so the stored keyword and every SQL clause see the
            // same lowercase text.
            keyword = keyword.toLowerCase();
            // The join limits users to uids with follow set. The raw clauses strip spaces from the
            // stored pinyin and match the trimmed keyword with single quotes doubled, because they
            // are pasted into the SQL text. For example, "zhang san" matches "angs". The like()
            // clauses use the untrimmed keyword.
            friendBuilder.fastWhere().eq("follow", true);
            //查询主要还是模糊匹配，不能使用精确查询
            uidBuilder.join("uid", "uid", friendBuilder).fastWhere().
                    like("nick", "%" + keyword + "%").or().raw("REPLACE('alluserinfo'." + "'nick_pinyin'" + "," + "' '" + ",'')" + " like" + " '%" + keyword.trim().replace("'", "''") + "%'").
                    or().like("remark_name", "%" + keyword + "%").or().raw("REPLACE('alluserinfo'." + "'remark_name_pinyin'" + "," + "' '" + ",'')" + " like" + " '%" + keyword.trim().replace("'", "''") + "%'");
            //排序条件
            uidBuilder.orderByRaw("REPLACE('alluserinfo'." + "'nick_pinyin'" + ",'#','zz')" + " COLLATE NOCASE ASC");

            // The sort above replaces '#' with "zz", so pinyin starting with '#' sorts after
            // letters: "#abc" becomes "zzabc" and follows "mike". actualLimit from limitOrDefault
            // is always positive, so the row cap always applies.
            if (actualLimit > 0) uidBuilder.limit(actualLimit);
            uidBuilder.prepareStatementString();

            logger.log(LOG_TAG, "searchFriendAndFollow");
            logger.log("query follow begin");
            // Returns only the capped, sorted page, so the friend check below covers only these
            // users.
            List<AllUserInfoModel> allFollow = uidBuilder.query();
            logger.log("query follow end");
            if (allFollow != null && allFollow.size() > 0) {

                List<Long> followUids = new ArrayList<>();
                for (AllUserInfoModel infoModel : allFollow) {
                    followUids.add(infoModel.uid);
                }
                // Reset clears the follow filter that the join used, so the builder can run a
                // second, standalone query.
                friendBuilder.reset();
                // One IN query fetches the fans rows for all found uids, instead of one query per
                // user.
                friendBuilder.fastWhere().eq("fans", true).and().in("uid", followUids);
                logger.log("query friend begin");
                List<FriendInfoModel> allFriend = friendBuilder.query();
                logger.log("query friend end");
                logger.log("match and construct begin");
                result = new ArrayList<>();

                for (AllUserInfoModel allUserInfoModel : allFollow) {
                    UserSearchItem userSearchItem = new UserSearchItem();
                    userSearchItem.keyword = keyword;
                    userSearchItem.user = allUserInfoModel;
                    userSearchItem.setUserType();

                    // Each matched friend row is removed, so later users scan a shorter list and a
                    // row can mark at most one user.
                    for (Iterator<FriendInfoModel> iterator = allFriend.iterator(); iterator.hasNext(); ) {
                        FriendInfoModel friend = iterator.next();
                        if (friend.uid == allUserInfoModel.uid) {
                            userSearchItem.isFriend = true;
                            iterator.remove();
                            break;
                        }
                    }
                    result.add(userSearchItem);
                }
                logger.log("match and construct end");
                logger.flush();
            }

        } catch (SQLException e) {
            TraceLogger.e(6, e.toString());
        }

        return result;
    }

    //搜索同好：只返回与自己游戏平台同类的互相关注用户
    public List<BaseSearchItem> searchSameGamePlatform(String keyword, long limit) {

        // Returns mutual follows matching nick or nick pinyin whose game platform agrees with the
        // account's own on the isQqPlatform check. Every returned item has isFriend set and the
        // remark type.
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        long actualLimit = limitOrDefault(limit);

        if (allUserInfoDao == null || friendInfoDao == null) {
            return null;
        }

        FastQueryBuilder<AllUserInfoModel, Long> uidBuilder = (FastQueryBuilder) allUserInfoDao.queryBuilder();
        FastQueryBuilder<FriendInfoModel, Void> friendBuilder = (FastQueryBuilder) friendInfoDao.queryBuilder();

        List<BaseSearchItem> result = null;

        // When no local info exists, selfPlt stays 0, and the checks below then judge the account
        // by isQqPlatform(0).
        AllUserInfoModel selfInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

        int selfPlt = 0;
        if (selfInfoModel != null) {
            selfPlt = selfInfoModel.gamePlatform;
        }

        try {
            keyword = keyword.toLowerCase();
            // Requiring both follow and fans keeps only mutual relations, so the loop can set
            // isFriend without a second query.
            friendBuilder.fastWhere().eq("follow", true).and().eq("fans", true);
            //查询主要还是模糊匹配，不能使用精确查询
            uidBuilder.join("uid", "uid", friendBuilder).fastWhere().
                    like("nick", "%" + keyword + "%").or().raw("REPLACE('alluserinfo'." + "'nick_pinyin'" + "," + "' '" + ",'')" + " like" + " '%" + keyword.trim().replace("'", "''") + "%'");
            //排序条件
            uidBuilder.orderByRaw("REPLACE('alluserinfo'." + "'nick_pinyin'" + ",'#','zzzzzzz')" + " COLLATE NOCASE ASC");

            // The cap applies in SQL before the platform filters below, so fewer than actualLimit
            // items may come back even when more matches exist.
            if (actualLimit > 0) uidBuilder.limit(actualLimit);
            uidBuilder.prepareStatementString();

            List<AllUserInfoModel> allFollow = uidBuilder.query();
            if (allFollow != null && allFollow.size() > 0) {

                result = new ArrayList<>();

                for (AllUserInfoModel allUserInfoModel : allFollow) {
                    // Users with no platform set (zero or negative) are never returned.
                    if (allUserInfoModel.gamePlatform <= 0) {
                        continue;
                    }

                    // These two checks keep a user only when both sides agree on isQqPlatform. For
                    // example, an account on a QQ platform drops every non-QQ user, and the
                    // reverse also holds.
                    if (ConfigUtil.isQqPlatform(allUserInfoModel.gamePlatform) && !ConfigUtil.isQqPlatform(selfPlt)) {
                        continue;
                    }

                    if (!ConfigUtil.isQqPlatform(allUserInfoModel.gamePlatform) && ConfigUtil.isQqPlatform(selfPlt)) {
                        continue;
                    }

                    UserSearchItem userSearchItem = new UserSearchItem();
                    userSearchItem.keyword = keyword;
                    userSearchItem.user = allUserInfoModel;
                    // Unlike searchFriends, which calls setUserType, these items use the remark
                    // type.
                    userSearchItem.setRemarkType();
                    userSearchItem.isFriend = true;

                    result.add(userSearchItem);
                }
            }

        } catch (SQLException e) {
            TraceLogger.e(6, e.toString());
        }

        return result;
    }

    /**
     * Runs the same mutual-follow nick and pinyin query as searchSameGamePlatform but applies no
     * platform filter, and its items get the user type with matchNick cleared.
     */
    public List<BaseSearchItem> searchFollowed(String keyword, long limit) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        long actualLimit = limitOrDefault(limit);

        if (allUserInfoDao == null || friendInfoDao == null) {
            return null;
        }

        FastQueryBuilder<AllUserInfoModel, Long> uidBuilder = (FastQueryBuilder) allUserInfoDao.queryBuilder();
        FastQueryBuilder<FriendInfoModel, Void> friendBuilder = (FastQueryBuilder) friendInfoDao.queryBuilder();

        List<BaseSearchItem> result = null;
        try {
            keyword = keyword.toLowerCase();
            friendBuilder.fastWhere().eq("follow", true).and().eq("fans", true);
            //查询主要还是模糊匹配，不能使用精确查询
            uidBuilder.join("uid", "uid", friendBuilder).fastWhere().
                    like("nick", "%" + keyword + "%").or().raw("REPLACE('alluserinfo'." + "'nick_pinyin'" + "," + "' '" + ",'')" + " like" + " '%" + keyword.trim().replace("'", "''") + "%'");
            //排序条件
            uidBuilder.orderByRaw("REPLACE('alluserinfo'." + "'nick_pinyin'" + ",'#','zzzzzzz')" + " COLLATE NOCASE ASC");

            if (actualLimit > 0) uidBuilder.limit(actualLimit);
            uidBuilder.prepareStatementString();

            List<AllUserInfoModel> allFollow = uidBuilder.query();
            if (allFollow != null && allFollow.size() > 0) {
                result = new ArrayList<>();

                for (AllUserInfoModel allUserInfoModel : allFollow) {
                    UserSearchItem userSearchItem = new UserSearchItem();
                    userSearchItem.keyword = keyword;
                    userSearchItem.user = allUserInfoModel;
                    // matchNick is cleared before setUserType, so whatever setUserType reads sees
                    // the cleared flag.
                    userSearchItem.matchNick = false;
                    userSearchItem.setUserType();
                    userSearchItem.isFriend = true;

                    result.add(userSearchItem);
                }
            }

        } catch (SQLException e) {
            TraceLogger.e(6, e.toString());
        }

        return result;
    }

    /**
     * Matches the cached groups by name, or by pinyin with spaces removed, and returns them in
     * cache order.
     */
    public List<BaseSearchItem> searchGroup(String keyword, long limit) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        long actualLimit = limitOrDefault(limit);
        // The keyword is trimmed here, unlike the user searches, so " abc " matches like "abc".
        keyword = keyword.toLowerCase().trim();

        // A null cache triggers a load. If the load finds no groups, the cache stays null and
        // every later call queries the database again.
        if (groupItems == null) {
            loadGroupItems();
        }

        logger.log(LOG_TAG, "searchGroup");
        if (groupItems != null && groupItems.size() > 0) {

            logger.log("begin search");
            // The result holds the cached objects themselves, so keyword and type set here
            // overwrite those on items returned by an earlier call.
            List<GroupSearchItem> groupSearchItems = groupItems;

            List<BaseSearchItem> result = new ArrayList<>();

            for (GroupSearchItem item : groupSearchItems) {
                // The check runs before each item, so with a limit of 2 the loop stops as soon as
                // two items are in the result.
                if (result.size() >= actualLimit && actualLimit > 0) {
                    break;
                }
                item.keyword = keyword;
                item.setGroupType();
                // Name matching is tried first. The pinyin form drops its spaces, so "wo de qun"
                // becomes "wodequn" and matches "deq". Both branches clear matchName.
                if (item.name.toLowerCase().contains(keyword)) {
                    item.matchName = false;
                    result.add(item);
                } else if (item.pinyin.toLowerCase().replace(" ", "").contains(keyword)) {
                    item.matchName = false;
                    result.add(item);
                }
            }
            logger.log("end search");
            logger.flush();
            return result;
        }

        return null;
    }

    /**
     * Same matching as searchGroup over the same cached items, but it tags them with the member
     * type and leaves matchName as it was.
     */
    public List<BaseSearchItem> searchGroupItems(String keyword, long limit) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        long actualLimit = limitOrDefault(limit);

        keyword = keyword.toLowerCase().trim();

        if (groupItems == null) {
            loadGroupItems();
        }
        if (groupItems != null && groupItems.size() > 0) {

            List<GroupSearchItem> groupSearchItems = groupItems;

            List<BaseSearchItem> result = new ArrayList<>();

            for (GroupSearchItem item : groupSearchItems) {
                if (result.size() >= actualLimit && actualLimit > 0) {
                    break;
                }
                item.keyword = keyword;
                // These are the objects searchGroup also returns, so interleaving the two calls
                // flips each item's type.
                item.setMemberType();
                if (item.name.toLowerCase().contains(keyword)) {
                    result.add(item);
                } else if (item.pinyin.toLowerCase().replace(" ", "").contains(keyword)) {
                    result.add(item);
                }
            }
            return result;
        }

        return null;
    }


    /**
     * Takes client_tid values from the full-text index, loads those messages with msg_type 1
     * newest first, and merges them into one item per groupId. Each item counts how many messages
     * matched.
     */
    public List<BaseSearchItem> searchChat(String keyword, long limit) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        long actualLimit = limitOrDefault(limit);
        keyword = keyword.toLowerCase().trim();
        List<ChatModel> chatModels = null;
        try {
            logger.log(LOG_TAG, "searchChat");
            logger.log("fts chat begin");
            // The FTS lookup shares actualLimit with the SQL query below, so at most that many ids
            // feed the IN clause.
            List<String> tids = FtsSearcher.getInstance().searchChat(keyword, actualLimit);
            logger.log("fts chat end");
            if (tids == null || tids.size() == 0) {
                return null;
            }
            logger.log("fts result sql in begin");
            QueryBuilder<ChatModel, Long> queryBuilder = chatDao.queryBuilder();
            // Sorting by local_timestamp descending makes the first message seen for each groupId
            // its newest. The map below keeps that message.
            queryBuilder.orderBy("local_timestamp", false).where().
                    in("client_tid", tids).
                    and().eq("msg_type", 1);
            if (actualLimit > 0) {
                queryBuilder.limit(actualLimit);
            }
            chatModels = queryBuilder.query();

            logger.log("fts result sql in end");

        } catch (SQLException e) {
            TraceLogger.e(6, e.toString());
        }
        List<BaseSearchItem> result = null;
        if (chatModels != null && chatModels.size() > 0) {

            logger.log("match and construct begin");
            result = new ArrayList<>();
            // Messages are grouped per groupId: the first, newest, message of each group is shown
            // and matchCount holds how many matched in that group.
            HashMap<Long, ChatSearchItem> chatSearchItemsMap = new HashMap<>();
            for (ChatModel chatModel : chatModels) {
                // A matched message with empty text is skipped.
                if (TextUtils.isEmpty(chatModel.getText())) {
                    continue;
                }
                // The first message of a groupId creates the item and counts 1. Later ones only
                // raise matchCount, so three hits in one conversation give one item with
                // matchCount 3.
                if (!chatSearchItemsMap.containsKey(chatModel.groupId)) {
                    ChatSearchItem item = new ChatSearchItem();
                    item.message = chatModel;
                    item.matchCount++;
                    item.keyword = keyword;
                    item.sourceType = 1;
                    chatSearchItemsMap.put(chatModel.groupId, item);
                    // A message whose getType() is 1 gets the group record type, and any other
                    // value gets the plain record type.
                    if (chatModel.getType() == 1) {
                        item.setGroupRecordType();
                    } else {
                        item.setRecordType();
                    }
                    result.add(item);
                } else {
                    ChatSearchItem item = chatSearchItemsMap.get(chatModel.groupId);
                    item.matchCount++;
                }
            }
            logger.log("match and construct end");
            logger.flush();
        }

        return result;
    }

    /**
     * Returns each matching message of one groupId as its own item with matchCount 1, newest
     * first. The keyword reaches FtsSearcher and the items exactly as given, neither lowercased
     * nor trimmed.
     */
    public List<BaseSearchItem> searchChatInGroup(long groupId, String keyword, long limit) {

        long actualLimit = limitOrDefault(limit);
        List<ChatModel> chatModels = null;
        try {
            QueryBuilder<ChatModel, Long> queryBuilder = chatDao.queryBuilder();

            logger.log(LOG_TAG, "searchChatFromSingleGroup");
            logger.log("fts chat group begin");
            // The group_id condition below repeats the filter passed to the index, so only rows of
            // that group are loaded.
            List<String> tids = FtsSearcher.getInstance().searchChatInGroup(keyword, groupId, actualLimit);
            logger.log("fts chat group end");

            if (tids == null || tids.size() == 0) {
                return null;
            }

            queryBuilder.orderBy("local_timestamp", false).where().
                    in("client_tid", tids).and().
                    eq("group_id", groupId).and().
                    eq("msg_type", 1);
            // actualLimit is always positive, so the cap is applied directly without the check the
            // other searches use.
            queryBuilder.limit(actualLimit);
            logger.log("fts chat group in begin");
            chatModels = queryBuilder.query();
            logger.log("fts chat group in end");

        } catch (SQLException e) {
            TraceLogger.e(6, e.toString());
        }

        logger.log("fts chat group construct begin");
        List<BaseSearchItem> result = null;
        if (chatModels != null && chatModels.size() > 0) {

            result = new ArrayList<>();

            for (ChatModel chatModel : chatModels) {

                ChatSearchItem chatSearchItem = new ChatSearchItem();
                chatSearchItem.keyword = keyword;
                chatSearchItem.message = chatModel;
                chatSearchItem.matchCount = 1;
                chatSearchItem.setMessageType();

                result.add(chatSearchItem);
            }
            logger.log("fts chat group construct end");
            logger.flush();
        }
        return result;

    }

    /**
     * 初始化群
     */
    private void loadGroupItems() {
        // Builds groupItems from the groups that appear in either chat list. Each item gets a
        // display name and pinyin, taken from the group or composed from member nicks.
        if (groupChatListDao == null || groupInfoDao == null) {
            return;
        }

        logger.log(LOG_TAG, "initAllGroup");
        logger.log("chatListDao.getGroupChatListModels begin");
        // Group ids come first from the chat list entries, then from the group chat list.
        // contains() keeps each id once, in first-seen order.
        List<ChatListModel> groupChatLists = chatListDao.getGroupChatListModels();
        logger.log("chatListDao.getGroupChatListModels end");

        logger.log("GroupChatListModel begin");
        List<GroupChatListModel> myselfGroupChatList = groupChatListDao.queryAll();
        logger.log("GroupChatListModel end");

        List<Long> groupIds = new ArrayList<>();

        if (groupChatLists != null && groupChatLists.size() > 0) {
            for (int i = 0; i < groupChatLists.size(); i++) {
                ChatListModel chatListModel = groupChatLists.get(i);
                groupIds.add(chatListModel.groupId);
            }
        }

        if (myselfGroupChatList != null && myselfGroupChatList.size() > 0) {
            for (int i = 0; i < myselfGroupChatList.size(); i++) {
                GroupChatListModel chatListModel = myselfGroupChatList.get(i);
                long groupId = chatListModel.groupId;
                if (!groupIds.contains(groupId)) {
                    groupIds.add(groupId);
                }
            }
        }

        QueryBuilder<GroupInfoModel, Long> groupInfoModelQueryBuilder = groupInfoDao.queryBuilder();
        try {

            // One IN query loads the info for all collected ids, and the database decides the
            // order of groupInfoModels and so of the cache.
            groupInfoModelQueryBuilder.where().
                    in("group_id", groupIds);

            logger.log("groupInfo begin");
            List<GroupInfoModel> groupInfoModels = groupInfoModelQueryBuilder.query();
            logger.log("groupInfo end");

            logger.log("construct begin");
            if (groupInfoModels != null && groupInfoModels.size() > 0) {

                // A new list replaces any earlier cache only when at least one group row came
                // back.
                groupItems = new ArrayList<>();

                for (GroupInfoModel groupInfoModel : groupInfoModels) {
                    GroupSearchItem item = new GroupSearchItem();
                    item.setGroupType();
                    item.group = groupInfoModel;
                    if (!TextUtils.isEmpty(groupInfoModel.groupName)) {
                        item.name = groupInfoModel.groupName;
                        if (!TextUtils.isEmpty(groupInfoModel.groupNamePinYin)) {
                            item.pinyin = groupInfoModel.groupNamePinYin;
                        } else {
                            // Stored pinyin is preferred, and the space-separated conversion is a
                            // fallback, so both forms match once searchGroup strips the spaces.
                            item.pinyin = PinYinUtil.convertToPinYin(groupInfoModel.groupName, " ");
                        }

                        groupItems.add(item);
                    } else {
                        // 无群名时用前几个成员的昵称拼成群名
                        List<Long> groupMemberList = groupInfoModel.groupMemberList;
                        List<Long> realGroupMemberList = new ArrayList<>();
                        if (groupMemberList != null && groupMemberList.size() > 0) {
                            for (int i = 0; i < groupMemberList.size(); i++) {
                                // Only the first four member ids are collected, so an unnamed
                                // group's label shows at most four nicks.
                                if (i < 4) {
                                    realGroupMemberList.add(groupMemberList.get(i));
                                }
                            }
                        }
                        if (realGroupMemberList.size() > 0) {
                            List<AllUserInfoModel> userInfoLists = UserInfoManager.getUserInfoList(realGroupMemberList);
                            if (userInfoLists != null && userInfoLists.size() > 0) {
                                StringBuilder groupName = new StringBuilder();
                                StringBuilder groupNamePinYin = new StringBuilder();
                                // Members whose info comes back null are skipped. For nicks "Amy"
                                // and "Bo", the name becomes "Amy、Bo" and the pinyin is their
                                // nickPinyin values joined by a space.
                                for (int j = 0; j < Math.min(userInfoLists.size(), 10); j++) {
                                    AllUserInfoModel userInfoModel = userInfoLists.get(j);
                                    if (userInfoModel != null) {
                                        // The separator is added only after an earlier user was
                                        // appended.
                                        if (groupName.length() > 0) {
                                            groupName.append("、");
                                            groupNamePinYin.append(" ");
                                        }
                                        groupName.append(userInfoModel.nick);
                                        groupNamePinYin.append(userInfoModel.nickPinyin);
                                    }
                                }
                                // An unnamed group with no resolvable members gets no item and
                                // cannot be found by search.
                                if (groupName.length() > 0) {
                                    item.name = groupName.toString();
                                    item.pinyin = groupNamePinYin.toString();
                                    groupItems.add(item);
                                }
                            }
                        }
                    }
                }
            }

            logger.log("construct end");

            logger.flush();

        } catch (SQLException e) {
            TraceLogger.e(6, e.toString());
        }
    }

    /**
     * Builds a one-line snippet around the first case-insensitive match, wide enough for maxWidth
     * at textSize, with "..." marking cut ends and the match coloured through HTML. Empty text
     * gives an empty span, and a missing keyword or no match gives the plain text.
     */
    public static Spanned buildHighlightedHtml(String text, String keyword, float textSize, float maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        if (TextUtils.isEmpty(keyword)) {
            return new SpannableString(text);
        }

        // The Paint measures candidate snippets at the given text size and is never used for
        // drawing.
        Paint p = new Paint();
        Rect rec = new Rect();
        // Both the text and the keyword are lowercased before matching.
        keyword = keyword.toLowerCase();
        int idx = text.toLowerCase().indexOf(keyword);
        if (idx < 0) return new SpannableString(text);
        p.setTextSize(textSize);

        int head = idx, tail = idx + keyword.length();
        // The window starts as exactly the match. For "hello world" and "wor", head is 6 and tail
        // is 9, giving "...wor...".
        String snippet = (head == 0 ? "" : "...") + text.substring(head, tail) + (tail == text.length() ? "" : "...");
        p.getTextBounds(snippet, 0, snippet.length(), rec);
        // 向两边逐字扩展，直到超出最大宽度
        while (rec.width() < maxWidth) {
            // Each pass widens the window by one character on each side, clamped to the text, and
            // puts "..." only on sides that do not reach an end of the text.
            head = Math.max(0, head - 1);
            tail = Math.min(text.length(), tail + 1);
            String headEllipsis = (head == 0 ? "" : "...");
            String tailEllipsis = (tail == text.length() ? "" : "...");
            String displayed = headEllipsis + text.substring(head, tail) + tailEllipsis;
            p.getTextBounds(displayed, 0, displayed.length(), rec);
            // The last window that fit stays in snippet. If even the bare match is wider than
            // maxWidth, the loop never runs and the snippet is just the match with its ellipses.
            if (rec.width() > maxWidth) {
                break;
            }
            snippet = displayed;
            // The loop also stops once the whole text fits, since widening further would change
            // nothing.
            if (head == 0 && tail == text.length()) {
                // reach the bound
                break;
            }
        }

        // The three substrings split the snippet into the part before the match, the match, and
        // the part after.
        int headerLength = snippet.toLowerCase().indexOf(keyword);
        // The keyword is found again in the trimmed window, not reused from idx, because the
        // window may start with an added "..." prefix. The matched text itself is wrapped in
        // the colour tag, so it keeps its original case. Every
        // piece is HTML-encoded before Html.fromHtml so markup in the text shows as literal
        // characters.
        return Html.fromHtml(TextUtils.htmlEncode(snippet.substring(0, headerLength)) + "<font color='#13c5ff'>" + TextUtils.htmlEncode(snippet.substring(headerLength, headerLength + keyword.length())) + "</font>" +
                TextUtils.htmlEncode(snippet.substring(headerLength + keyword.length(), snippet.length())));
    }

    /**
     * Colours the part of nick that matches filter. A direct substring match in the nick wins, and
     * otherwise the pinyin match is mapped back to nick characters. Any mapping that falls outside
     * the nick returns the plain nick.
     */
    public static CharSequence highlightMatch(String nick, String nickPinyin, String filter) {
        String content;
        int start, end;

        if (TextUtils.isEmpty(filter)) {
            return nick;
        }
        filter = filter.toLowerCase();

        // The nick and filter are compared in lowercase, but the span uses those indexes on the
        // original nick.
        if (!TextUtils.isEmpty(nick) && nick.toLowerCase().contains(filter)) {
            start = nick.toLowerCase().indexOf(filter);
            end = start + filter.length();
            content = nick;
        } else if (!TextUtils.isEmpty(nickPinyin)) {
            int startIndex = -1;
            int endIndex = -1;
            nickPinyin = nickPinyin.toLowerCase();
            // Spaces are removed so a filter can span syllables, so "zhang san feng" becomes
            // "zhangsanfeng".
            String tmp = nickPinyin.toLowerCase().replace(" ", "");
            startIndex = tmp.indexOf(filter);
            if (startIndex >= 0) {
                // endIndex is inclusive: filter "sanf" starting at 5 gives endIndex 8.
                endIndex = startIndex + filter.length() - 1;

                String[] pinyinSplit = nickPinyin.toLowerCase().split(" ");
                // The syllable list is taken to hold one entry per nick character, so syllable
                // indexes double as character indexes in the nick.
                List<String> pinyinLetterSplit = splitByKeyword(pinyinSplit, nick);
                if (pinyinLetterSplit == null) {
                    start = end = -1;
                } else {
                    int startPinyinMatch = -1; // matchedPart
                    int currentCount = 0;
                    start = end = -1;
                    // currentCount is the flattened offset where syllable i starts. For "zhang",
                    // "san", "feng" the starts are 0, 5 and 8.
                    for (int i = 0; i < pinyinLetterSplit.size(); i++) {
                        String matchPart = pinyinLetterSplit.get(i);
                        if (startPinyinMatch < 0) {
                            // A syllable that holds both startIndex and endIndex closes the range
                            // on itself. For filter "an" in "zhang", the range is start 0 to end
                            // 1.
                            if (currentCount <= startIndex && currentCount + matchPart.length() > startIndex) {
                                startPinyinMatch = i;

                                if (currentCount <= endIndex && currentCount + matchPart.length() > endIndex) {
                                    start = i;
                                    end = i + 1;
                                    break;
                                }
                            }
                        }

                        // Continuing "sanf": "san" covers offset 5, and "feng" covers 8, so start
                        // is 1 and end is 3. That colours the second and third nick characters, as
                        // in "三丰" of "张三丰".
                        if (startPinyinMatch >= 0) {
                            if (currentCount <= endIndex && currentCount + matchPart.length() > endIndex) {
                                start = startPinyinMatch;
                                end = i + 1;
                                break;
                            }
                        }
                        currentCount += matchPart.length();
                    }
                }
            } else {
                start = end = -1;
            }
            content = nick;
        } else {
            start = end = -1;
            content = nick;
        }

        // Out-of-range results return the nick unchanged, for example when the nick has fewer
        // characters than the pinyin has syllables.
        if (start < 0 || end <= 0 || start >= end || end > content.length()) {
            return nick;
        } else {
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#13c5ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    /**
     * Turns split pinyin into a list aligned with nick characters. It keeps every syllable and
     * drops empty pieces except where the nick has a space at that position.
     */
    private static List<String> splitByKeyword(String[] pinyinSplits, String nick) {
        if (pinyinSplits == null || TextUtils.isEmpty(nick)) {
            return null;
        }

        List<String> pinyinResult = new ArrayList<>();
        for (int i = 0; i < pinyinSplits.length; i++) {
            String current = pinyinSplits[i];
            if (!TextUtils.isEmpty(current)) {
                pinyinResult.add(current);
            } else {
                // An empty piece comes from doubled spaces. For nick "A B" and pinyin "a  b", the
                // split gives "a", "", "b", and the empty piece stays because charAt(1) is a
                // space, so three entries match three characters.
                if (nick.length() > pinyinResult.size()) {
                    char nextChar = nick.charAt(pinyinResult.size());
                    if (nextChar == ' ') {
                        pinyinResult.add(current);
                    }
                }
            }
        }

        return pinyinResult;
    }

    /**
     * Non-positive limits become 1000, so 0 or -5 gives 1000 and 20 stays 20. Callers therefore
     * always get a positive cap.
     */
    public long limitOrDefault(long curLimit) {
        return curLimit > 0 ? curLimit : 1000;
    }
}
