/*
 * Caches a group's metadata and member uids as one row per group id. A row is built either from a
 * GroupVersion, which sets only the versions, or from a full GroupInfo. The model is then edited
 * in place through setGroupName, addMemberList and removeMemberList, and isInGroup checks the
 * member list against the signed-in user. GroupInfoDao overrides the insert-or-update and delete
 * methods so they also update GroupInfoManager's in-memory cache in step with the table.
 */
package com.tencent.solromex.social.core.database.group;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.PinYinUtil;

import solromex.Group.GroupInfo;
import solromex.Group.GroupVersion;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = GroupInfoModel.GroupInfoDao.class, tableName = GroupInfoModel.TABLE_NAME)
public class GroupInfoModel {
    public static final String TABLE_NAME = "group_info";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_OWNER_UID = "group_owner_uid";
    public static final String GROUP_MEMBER_LIST = "group_member_list";
    public static final String GROUP_NAME_PINYIN = "group_name_pinyin";
    public static final String GROUP_NOTICE = "group_notice";
    public static final String GROUP_BASE_VERSION = "group_base_version";
    public static final String GROUP_CREATE_TIME = "group_create_time";
    public static final String GROUP_MEMBER_LIST_VERSION = "group_member_list_version";
    public static final String GROUP_DISTURB = "disturb";
    public static final String GROUP_GANGUP_DISTURB = "gangup_disturb";

    @DatabaseField(columnName = GROUP_ID, id = true)
    public long groupId;

    @DatabaseField(columnName = GROUP_BASE_VERSION)
    public long groupBaseVersion;

    @DatabaseField(columnName = GROUP_MEMBER_LIST_VERSION)
    public long groupMemberListVersion;

    /**
     * 群主UID
     */
    @DatabaseField(columnName = GROUP_OWNER_UID)
    public long groupOwnerUid;

    /**
     * 可缓存群成员的所有uid
     */
    @DatabaseField(columnName = GROUP_MEMBER_LIST, dataType = DataType.SERIALIZABLE)
    public ArrayList<Long> groupMemberList;

    /**
     * 群名称
     */
    @DatabaseField(columnName = GROUP_NAME)
    public String groupName;

    /**
     * 群名拼音
     */
    @DatabaseField(columnName = GROUP_NAME_PINYIN)
    public String groupNamePinYin;

    /**
     * 群公告
     */
    @DatabaseField(columnName = GROUP_NOTICE)
    public String groupNotice;
    /**
     * 群成立时间
     */
    @DatabaseField(columnName = GROUP_CREATE_TIME)
    public long groupCreateTime;

    @DatabaseField(columnName = GROUP_DISTURB)
    public int disturb;

    @DatabaseField(columnName = GROUP_GANGUP_DISTURB)
    public int gangupDisturb;

    public GroupInfoModel() {

    }

    /**
     * Sets only the id and the two version numbers; with a null groupVersion both stay 0, and
     * every other field keeps its default, including a null member list.
     */
    public GroupInfoModel(long groupId, @Nullable GroupVersion groupVersion) {
        this.groupId = groupId;
        if (groupVersion != null) {
            this.groupBaseVersion = groupVersion.getGroupBaseVersion();
            this.groupMemberListVersion = groupVersion.getGroupMemberListVersion();
        }
    }

    public GroupInfoModel(GroupInfo groupInfo) {
        groupId = groupInfo.getGroupId();
        groupOwnerUid = groupInfo.getGroupBaseInfo().getGroupOwnerUid();
        // The uid list is copied into a new ArrayList, so the field is a mutable list that
        // addMemberList and removeMemberList can change.
        groupMemberList = new ArrayList<>(groupInfo.getUidListList());
        groupName = groupInfo.getGroupBaseInfo().getGroupName();
        groupNamePinYin = PinYinUtil.convertToPinYin(groupInfo.getGroupBaseInfo().getGroupName(), " ");
        groupNotice = groupInfo.getGroupBaseInfo().getGroupNotice();
        // The time is multiplied as a long, treating it as seconds and turning it into
        // milliseconds, e.g. 60 becomes 60000.
        groupCreateTime = groupInfo.getCreateTime() * 1000L;
        disturb = groupInfo.getDisturbStatus();
        gangupDisturb = groupInfo.getGangUpDisturb();
    }

    public void setGroupName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Pinyin is recomputed only for a non-empty name that differs from the current one, or
            // when no pinyin is stored yet. An empty or null name keeps the old pinyin, while
            // groupName itself is still overwritten.
            if (!TextUtils.equals(groupName, name) || TextUtils.isEmpty(groupNamePinYin)) {
                groupNamePinYin = PinYinUtil.convertToPinYin(name, " ");
            }
        }
        groupName = name;
    }

    public void addMemberList(List<Long> uids) {
        // Expects groupMemberList to be non-null. A uid is added only if it is not already
        // present, and uids added earlier in the same call count too, so [5, 5] added to [1] gives
        // [1, 5].
        if (uids == null || uids.size() == 0) {
            return;
        }
        for (long uid : uids) {
            boolean exists = false;
            for (int i = groupMemberList.size() - 1; i >= 0; i--) {
                if (uid == groupMemberList.get(i)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                groupMemberList.add(uid);
            }
        }
    }

    public void removeMemberList(List<Long> uids) {
        if (uids == null || uids.size() == 0) {
            return;
        }
        for (long uid : uids) {
            // Removes at most one occurrence per uid, the last one in the list, and skips uids
            // that are not present; like addMemberList, it expects a non-null member list.
            for (int i = groupMemberList.size() - 1; i >= 0; i--) {
                if (uid == groupMemberList.get(i)) {
                    groupMemberList.remove(i);
                    break;
                }
            }
        }
    }

    public boolean isInGroup() {
        // Membership comes only from the cached uid list, so this is false when no list is loaded,
        // e.g. for a model built from a GroupVersion alone.
        return groupMemberList != null && groupMemberList.contains(AccountManager.getInstance().getUserId2());
    }

    public static class GroupInfoDao extends BaseDao<GroupInfoModel, Long> {

        public GroupInfoDao(ConnectionSource connectionSource, Class<GroupInfoModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        @Override
        public void insertOrUpdate(GroupInfoModel obj) {
            // The database write comes before the cache update, so the cache receives the object
            // only after super.insertOrUpdate returns.
            super.insertOrUpdate(obj);
            GroupInfoManager.cacheGroupInfo(obj);
        }

        @Override
        public void insertOrUpdateAll(List<GroupInfoModel> modelList) {
            super.insertOrUpdateAll(modelList);
            for (GroupInfoModel obj : modelList) {
                GroupInfoManager.cacheGroupInfo(obj);
            }
        }

        @Override
        public int delete(GroupInfoModel obj) throws SQLException {
            // The cache entry is dropped before the database delete, so it is gone even if
            // super.delete throws.
            if (obj != null) {
                GroupInfoManager.removeCachedGroupInfo(obj.groupId);
            }

            return super.delete(obj);
        }

        @Override
        public int deleteAll() {
            GroupInfoManager.clearCache();
            return super.deleteAll();
        }
    }
}
