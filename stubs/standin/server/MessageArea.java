package standin.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Base;
import solromex.Message;
import solromex.Profile;
import solromex.Push;

/**
 * Stand-in server area: private messages (send 201, receive 202, cloud upload signature 203) and
 * the stranger-folding option (143). Every user has a mailbox of the records sent to them; a
 * record's msg_id comes from one counter of the server, so it is the receiver's id of the message
 * (the sender learns it as recv_msg_id and names it when it revokes the message). The receiver is
 * told by push kPushHasNewMessage and pulls with 202 from its client_max_id.
 */
public class MessageArea implements StandInServer.Area {

    /** msg_type of a revoke (CancelMsg). */
    static final int CANCEL = Message.MsgType.kMsgTypeCancelMsg.getNumber();

    private StandInServer server;
    private long nextMsgId = 1;
    private final Map<Long, List<Message.MsgRecord>> mailboxes = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(201, this::send);
        server.on(202, this::receive);
        server.on(203, this::cloudAuth);
        server.on(143, this::setFoldingStranger);
    }

    private byte[] send(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Message.SendMsgReq send = Message.SendMsgReq.parseFrom(req.getBody());
        if (server.user(send.getRecvUid()) == null) {
            throw new StandInServer.Failure(201001, "no such user");
        }
        if (send.getMsgType() == CANCEL) {
            Message.MsgRecord revoked = find(send.getRecvUid(), send.getContent().getCancelMsg().getMsgId());
            if (revoked == null || revoked.getSendUid() != session.uid) {
                throw new StandInServer.Failure(201002, "message not found");
            }
        }
        Message.MsgRecord record = deliver(send.getRecvUid(), Message.MsgRecord.newBuilder()
                .setSendUid(session.uid)
                .setMsgType(send.getMsgType())
                .setContent(send.getContent())
                .setClientTid(req.getReqHeader().getTid()), Push.PushCmd.kPushHasNewMessage);
        return Message.SendMsgRsp.newBuilder().setRecvMsgId(record.getMsgId()).build().toByteArray();
    }

    private byte[] receive(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Message.RecvMsgReq recv = Message.RecvMsgReq.parseFrom(req.getBody());
        int max = recv.getRecvNum() > 0 ? recv.getRecvNum() : 50;
        Message.RecvMsgRsp.Builder rsp = Message.RecvMsgRsp.newBuilder().setHasMore(0);
        for (Message.MsgRecord record : mailbox(session.uid)) {
            if (record.getMsgId() > recv.getClientMaxId()) {
                if (rsp.getMsgRecordCount() == max) {
                    rsp.setHasMore(1);
                    break;
                }
                rsp.addMsgRecord(record);
            }
        }
        return rsp.build().toByteArray();
    }

    /** The upload signature for a path of the cloud store stand-in: who asked, for what, until when. */
    private byte[] cloudAuth(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Message.GetTxCloundHttpAuthDataReq get = Message.GetTxCloundHttpAuthDataReq.parseFrom(req.getBody());
        long expire = System.currentTimeMillis() / 1000 + 3600;
        return Message.GetTxCloundHttpAuthDataRsp.newBuilder()
                .setAuthData("standin-sign uid=" + session.uid + " uri=" + get.getUri() + " expire=" + expire)
                .setExpireTimestamp(expire)
                .build().toByteArray();
    }

    private byte[] setFoldingStranger(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.SetFoldingStrangerMsgOptionReq set = Profile.SetFoldingStrangerMsgOptionReq.parseFrom(req.getBody());
        session.user().extra.put("folding_stranger_option", set.getFoldingOption().getNumber());
        return Profile.SetFoldingStrangerMsgOptionRsp.getDefaultInstance().toByteArray();
    }

    /**
     * Puts a record into the user's mailbox with the next msg_id and the time of now, and tells the
     * user's connections by the given push. Used by the group area for group messages too.
     */
    public Message.MsgRecord deliver(long toUid, Message.MsgRecord.Builder record, Push.PushCmd push) {
        Message.MsgRecord built;
        synchronized (this) {
            built = record.setMsgId(nextMsgId++).setSendTimestamp((int) (System.currentTimeMillis() / 1000)).build();
            mailbox(toUid).add(built);
        }
        server.push(toUid, push, null);
        return built;
    }

    /** The records sent to a user, oldest first. */
    public List<Message.MsgRecord> mailbox(long uid) {
        return mailboxes.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private Message.MsgRecord find(long uid, long msgId) {
        for (Message.MsgRecord record : mailbox(uid)) {
            if (record.getMsgId() == msgId) {
                return record;
            }
        }
        return null;
    }
}
