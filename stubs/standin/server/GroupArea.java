package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import solromex.Base;
import solromex.Group;
import solromex.GroupMessage;
import solromex.Message;
import solromex.Profile;
import solromex.Push;

/**
 * Stand-in server area: group chats (send 1001, create 1002, info 1003/1009, name and notice 1004,
 * remove 1005 and add 1006 members, leave 1007, do-not-disturb 1008) and the user's kept groups
 * list (profile 108). A group keeps its owner,
 * members, name and notice with a base version and a member-list version that rise on each change.
 * A group message goes into every other member's mailbox of the message area, with the group id
 * on the record, and is told by push kPushHasNewGroupMessage.
 */
public class GroupArea implements StandInServer.Area {

    static final class Chat {
        final long id;
        final long owner;
        final long createTime = System.currentTimeMillis() / 1000;
        final List<Long> members = new CopyOnWriteArrayList<>();
        final Map<Long, Integer> disturb = new ConcurrentHashMap<>();
        String name = "";
        String notice = "";
        long baseVersion = 1;
        long memberVersion = 1;

        Chat(long id, long owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    private StandInServer server;
    private long nextGroupId = 1;
    final Map<Long, Chat> groups = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1001, this::send);
        server.on(1002, this::create);
        server.on(1003, this::info);
        server.on(1004, this::modify);
        server.on(1005, this::deleteMembers);
        server.on(1006, this::addMembers);
        server.on(1007, this::leave);
        server.on(1008, this::setDisturb);
        server.on(1009, this::batchInfo);
        server.on(108, this::updateChatList);
    }

    /** The groups a user keeps in the groups list (108), as OwnerUserInfo.group_id_list tells them. */
    @SuppressWarnings("unchecked")
    public static List<Long> savedGroups(StandInServer.User user) {
        return (List<Long>) user.extra.computeIfAbsent("saved_groups", k -> new CopyOnWriteArrayList<Long>());
    }

    private byte[] updateChatList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.UpdateGroupChatListReq update = Profile.UpdateGroupChatListReq.parseFrom(req.getBody());
        List<Long> saved = savedGroups(session.user());
        // op_type 1 removes the group, any other value keeps it (as the app's FriendProtocolUtil reads it)
        if (update.getOpType() == 1) {
            saved.remove(update.getGroupId());
        } else {
            member(session, update.getGroupId());
            if (!saved.contains(update.getGroupId())) {
                saved.add(update.getGroupId());
            }
        }
        session.user().version++;
        return Profile.UpdateGroupChatListRsp.getDefaultInstance().toByteArray();
    }

    /** A group the owner made with the members (1002) and named (1004); its id. */
    public long create(long owner, String name, long... members) {
        Chat chat;
        synchronized (this) {
            chat = new Chat(nextGroupId++, owner);
        }
        chat.members.add(owner);
        for (long uid : members) {
            chat.members.add(uid);
        }
        chat.name = name;
        groups.put(chat.id, chat);
        return chat.id;
    }

    /** The ids of the groups a user is in. */
    public List<Long> groupsOf(long uid) {
        List<Long> ids = new ArrayList<>();
        for (Chat chat : groups.values()) {
            if (chat.members.contains(uid)) {
                ids.add(chat.id);
            }
        }
        return ids;
    }

    /** Whether the user has muted the group (1008). */
    public boolean muted(long groupId, long uid) {
        Chat chat = groups.get(groupId);
        return chat != null && chat.disturb.getOrDefault(uid, 0) > 0;
    }

    private Chat member(StandInServer.Session session, long groupId) throws StandInServer.Failure {
        Chat chat = groups.get(groupId);
        if (chat == null || !chat.members.contains(session.uid)) {
            throw new StandInServer.Failure(1003001, "not a member of this group");
        }
        return chat;
    }

    private byte[] send(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GroupMessage.SendGroupMsgReq send = GroupMessage.SendGroupMsgReq.parseFrom(req.getBody());
        Chat chat = member(session, send.getGroupId());
        MessageArea messages = server.area(MessageArea.class);
        long msgId = 0;
        for (long uid : chat.members) {
            if (uid != session.uid) {
                msgId = messages.deliver(uid, record(session, req, send), Push.PushCmd.kPushHasNewGroupMessage).getMsgId();
            }
        }
        return GroupMessage.SendGroupMsgRsp.newBuilder().setGroupMsgId(msgId).build().toByteArray();
    }

    private static Message.MsgRecord.Builder record(StandInServer.Session session, Base.ReqPackage req, GroupMessage.SendGroupMsgReq send) {
        return Message.MsgRecord.newBuilder()
                .setSendUid(session.uid)
                .setGroupId(send.getGroupId())
                .setMsgType(send.getMsgType())
                .setContent(send.getContent())
                .setClientTid(req.getReqHeader().getTid());
    }

    private byte[] create(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.CreateGroupReq create = Group.CreateGroupReq.parseFrom(req.getBody());
        Chat chat;
        synchronized (this) {
            chat = new Chat(nextGroupId++, session.uid);
        }
        chat.members.add(session.uid);
        for (long uid : create.getMemberListList()) {
            if (server.user(uid) == null) {
                throw new StandInServer.Failure(1002001, "no such user");
            }
            if (!chat.members.contains(uid)) {
                chat.members.add(uid);
            }
        }
        groups.put(chat.id, chat);
        return Group.CreateGroupRsp.newBuilder().setGroupId(chat.id).setGroupVersion(version(chat)).build().toByteArray();
    }

    private byte[] info(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.GetGroupInfoReq get = Group.GetGroupInfoReq.parseFrom(req.getBody());
        Chat chat = member(session, get.getGroupId());
        return Group.GetGroupInfoRsp.newBuilder().setGroupInfo(info(chat, session.uid))
                .setServerGroupVersion(serverVersion(chat)).build().toByteArray();
    }

    private byte[] batchInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.BatchGetGroupInfoReq get = Group.BatchGetGroupInfoReq.parseFrom(req.getBody());
        Group.BatchGetGroupInfoRsp.Builder rsp = Group.BatchGetGroupInfoRsp.newBuilder();
        for (Group.GroupidAllVersionInfo one : get.getGroupIdVersionsList()) {
            Chat chat = groups.get(one.getGroupId());
            Group.RetGroupAllInfo.Builder ret = Group.RetGroupAllInfo.newBuilder().setGroupId(one.getGroupId());
            // flag 1: the group's info follows (as GroupInfoManager reads it); none for a group the user is not in
            if (chat != null && chat.members.contains(session.uid)) {
                ret.setFlag(1).setGroupInfo(info(chat, session.uid)).setServerGroupVersion(serverVersion(chat));
            }
            rsp.addAllGroupInfos(ret);
        }
        return rsp.build().toByteArray();
    }

    private byte[] modify(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.ModifyGroupInfoReq modify = Group.ModifyGroupInfoReq.parseFrom(req.getBody());
        Chat chat = member(session, modify.getGroupId());
        if (modify.hasGroupName()) {
            chat.name = modify.getGroupName();
        }
        if (modify.hasGroupNotice()) {
            chat.notice = modify.getGroupNotice();
        }
        chat.baseVersion++;
        return Group.ModifyGroupInfoRsp.newBuilder().setServerGroupVersion(version(chat)).build().toByteArray();
    }

    private byte[] deleteMembers(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.DeleteMemberReq delete = Group.DeleteMemberReq.parseFrom(req.getBody());
        Chat chat = member(session, delete.getGroupId());
        if (chat.owner != session.uid) {
            throw new StandInServer.Failure(1005001, "only the owner removes members");
        }
        chat.members.removeAll(delete.getMemberListList());
        chat.memberVersion++;
        return Group.DeleteMemberRsp.getDefaultInstance().toByteArray();
    }

    private byte[] addMembers(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.AddMemberReq add = Group.AddMemberReq.parseFrom(req.getBody());
        Chat chat = member(session, add.getGroupId());
        Group.AddMemberRsp.Builder rsp = Group.AddMemberRsp.newBuilder();
        for (long uid : add.getMemberListList()) {
            if (server.user(uid) != null && !chat.members.contains(uid)) {
                chat.members.add(uid);
                rsp.addUidList(uid);
            }
        }
        chat.memberVersion++;
        return rsp.build().toByteArray();
    }

    private byte[] leave(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.LeaveGroupReq leave = Group.LeaveGroupReq.parseFrom(req.getBody());
        Chat chat = member(session, leave.getGroupId());
        chat.members.remove(session.uid);
        chat.memberVersion++;
        return new byte[0];
    }

    private byte[] setDisturb(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Group.SetUserGroupDisturbReq set = Group.SetUserGroupDisturbReq.parseFrom(req.getBody());
        Chat chat = member(session, set.getGroupId());
        chat.disturb.put(session.uid, set.getDisturbStatus());
        return Group.SetUserGroupDisturbRsp.getDefaultInstance().toByteArray();
    }

    private static Group.GroupInfo info(Chat chat, long uid) {
        return Group.GroupInfo.newBuilder()
                .setGroupId(chat.id)
                .setCreateTime(chat.createTime)
                .setDisturbStatus(chat.disturb.getOrDefault(uid, 0))
                .setGroupBaseInfo(Group.GroupBaseInfo.newBuilder().setGroupName(chat.name)
                        .setGroupNotice(chat.notice).setGroupOwnerUid(chat.owner))
                .addAllUidList(chat.members)
                .build();
    }

    private static Group.GroupVersion version(Chat chat) {
        return Group.GroupVersion.newBuilder().setGroupBaseVersion(chat.baseVersion)
                .setGroupMemberListVersion(chat.memberVersion).build();
    }

    private static Group.ServerGroupVersion serverVersion(Chat chat) {
        return Group.ServerGroupVersion.newBuilder().setGroupBaseVersion(chat.baseVersion)
                .setGroupMemberListVersion(chat.memberVersion).build();
    }
}
