package standin.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solromex.Base;
import solromex.Dir;
import solromex.Push;

/**
 * Stand-in for the app's own server, which is not part of this tree: a small server on loopback
 * that speaks the program's protobuf packets. The dir port answers the raw dir request
 * (Dir.DirClientReq in, Dir.DirClientRsp out) with this machine's main port; the main port answers
 * Base.ReqPackage with Base.RspPackage matched by client_seq, and sends pushes as cmd 10. Each
 * packet on the wire is a 4-byte big-endian length and the protobuf bytes (the framing of the
 * connector stand-in, standin.shadows.ShadowApolloJniUtil).
 * <p>
 * State is kept in memory; every answer is computed from what the server was sent. Each protocol
 * area is one handler class ({@link Area}) that registers the commands it answers.
 */
public class StandInServer {

    /** The handler classes, one per protocol area. */
    private static final String[] AREAS = {
            "standin.server.LoginArea",
            "standin.server.RoomArea",
            "standin.server.RoomProxyArea",
            "standin.server.GameRoleArea",
            "standin.server.MatchArea",
            "standin.server.ChatRoomArea",
            "standin.server.AnchorRoomArea",
            "standin.server.FmArea",
            "standin.server.ArticleArea",
            "standin.server.FavoriteArea",
            "standin.server.FileArea",
            "standin.server.WeexArea",
            "standin.server.ShellArea",
            "standin.server.FriendArea",
            "standin.server.LbsArea",
            "standin.server.TaskArea",
            "standin.server.ShopArea",
            "standin.server.MedalArea",
            "standin.server.RankArea",
            "standin.server.GmArea",
            "standin.server.LotteryArea",
            "standin.server.ProfileArea",
            "standin.server.MessageArea",
            "standin.server.RecommendArea",
            "standin.server.GroupArea",
            "standin.server.NoticeArea",
            "standin.server.CloudGameArea",
            "standin.server.BattleMatchArea",
            "standin.server.ArenaArea",
    };

    /** A command handler: the request body in, the response body out. */
    public interface Command {
        byte[] handle(Session session, Base.ReqPackage request) throws Exception;
    }

    /** One protocol area: registers its commands on start. */
    public interface Area {
        void register(StandInServer server);
    }

    /** An error answer: err_code and err_msg in the RspHeader. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One account of the server, created on its first login. */
    public static class User {
        public final long uid;
        public final String openId;
        public String nick;
        public int sex;
        public String signature = "";
        public String headUrl = "";
        public int area;
        public int platform;
        public boolean gm;
        public int gmLevel;
        /** Raised on every change of the profile, so clients refetch it. */
        public long version = 1;
        /** Free per-area state, keyed by the area's own names. */
        public final Map<String, Object> extra = new ConcurrentHashMap<>();

        User(long uid, String openId) {
            this.uid = uid;
            this.openId = openId;
            this.nick = "user" + uid;
        }
    }

    /** One main connection; uid is set by the login command. */
    public class Session {
        private final Socket socket;
        private final DataOutputStream out;
        public volatile long uid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public User user() {
            return users.get(uid);
        }

        synchronized void send(byte[] packet) throws IOException {
            out.writeInt(packet.length);
            out.write(packet);
            out.flush();
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Map<Integer, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, Object> areas = new HashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, Long> uidByOpenId = new ConcurrentHashMap<>();
    private long nextUid = 100001; // above 10000-20000, the uids the app shows as its admin
    private final int dirPort;
    private final int mainPort;

    public StandInServer(int dirPort) {
        this.dirPort = dirPort;
        this.mainPort = dirPort + 1;
        for (String name : AREAS) {
            try {
                Area area = (Area) Class.forName(name).newInstance();
                areas.put(name, area);
                area.register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** Starts a server on the dir port that the app's dir_conf asset names. */
    public static StandInServer startFromAssets() throws IOException {
        return new StandInServer(dirPortFromAssets()).start();
    }

    /** The Port of the dir server in src/main/assets/server/dir_conf_online.xml. */
    public static int dirPortFromAssets() throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("assets/server/dir_conf_online.xml");
        String xml;
        if (in != null) {
            xml = new String(readAll(in), "UTF-8");
        } else {
            xml = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/server/dir_conf_online.xml")), "UTF-8");
        }
        Matcher m = Pattern.compile("Port=\"(\\d+)\"").matcher(xml);
        if (!m.find()) {
            throw new IOException("no Port in dir_conf_online.xml");
        }
        return Integer.parseInt(m.group(1));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = args.length > 0 ? new StandInServer(Integer.parseInt(args[0])).start() : startFromAssets();
        System.out.println("stand-in server: dir 127.0.0.1:" + server.dirPort + ", main 127.0.0.1:" + server.mainPort);
        Thread.currentThread().join();
    }

    public StandInServer start() throws IOException {
        listen(dirPort, true);
        listen(mainPort, false);
        return this;
    }

    public void on(int cmd, Command command) {
        commands.put(cmd, command);
    }

    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.get(type.getName());
    }

    public synchronized User userFor(String openId) {
        Long uid = uidByOpenId.get(openId);
        if (uid == null) {
            uid = nextUid++;
            users.put(uid, new User(uid, openId));
            uidByOpenId.put(openId, uid);
        }
        return users.get(uid);
    }

    public User user(long uid) {
        return users.get(uid);
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Whether the user is signed in now (has a connection open). */
    public boolean online(long uid) {
        return sessions.stream().anyMatch(s -> s.uid == uid);
    }

    /** Sends a cmd-10 push to every connection of the user; false when it has none. */
    public boolean push(long uid, Push.PushCmd pushCmd, byte[] extraVal) {
        return push(uid, pushCmd, 0, extraVal);
    }

    /** The same with extra_int (for example the uid of the other user). */
    public boolean push(long uid, Push.PushCmd pushCmd, int extraInt, byte[] extraVal) {
        Push.OnlinePushMsgInfo.Builder info = Push.OnlinePushMsgInfo.newBuilder().setPushCmd(pushCmd.getNumber()).setToUid(uid).setExtraInt(extraInt);
        if (extraVal != null) {
            info.setExtraVal(com.google.protobuf.ByteString.copyFrom(extraVal));
        }
        byte[] packet = Base.RspPackage.newBuilder()
                .setBaseHeader(Base.BaseHeader.newBuilder().setCmd(10))
                .setRspHeader(Base.RspHeader.newBuilder().setErrCode(0))
                .setBody(info.build().toByteString())
                .build().toByteArray();
        boolean sent = false;
        for (Session s : sessions) {
            if (s.uid == uid) {
                try {
                    s.send(packet);
                    sent = true;
                } catch (IOException e) {
                    sessions.remove(s);
                }
            }
        }
        return sent;
    }

    private void listen(int port, final boolean dir) throws IOException {
        final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        serverSocket.setReuseAddress(true);
        Thread t = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    final Socket socket = serverSocket.accept();
                    Thread c = new Thread(() -> serve(socket, dir), "standin-server-" + (dir ? "dir" : "main"));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-server-accept-" + port);
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket socket, boolean dir) {
        Session session = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            session = new Session(socket);
            if (!dir) {
                sessions.add(session);
            }
            while (true) {
                int length = in.readInt();
                byte[] data = new byte[length];
                in.readFully(data);
                session.send(dir ? answerDir(data) : answer(session, data));
            }
        } catch (IOException e) {
            // the client closed the connection
        } finally {
            if (session != null) {
                sessions.remove(session);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private byte[] answerDir(byte[] data) throws IOException {
        Dir.DirClientReq req = Dir.DirClientReq.parseFrom(data);
        Dir.TgwNode.Builder node = Dir.TgwNode.newBuilder().setServerId("standin");
        for (Dir.NetworkCarrier carrier : Dir.NetworkCarrier.values()) {
            node.addCarrierNodes(Dir.TgwCarrierNode.newBuilder().setCarrier(carrier.getNumber()).setTgwAddress("127.0.0.1:" + mainPort));
        }
        return Dir.DirClientRsp.newBuilder().setClientSeq(req.getClientSeq()).setErrCode(0).addTgwNodes(node).build().toByteArray();
    }

    private byte[] answer(Session session, byte[] data) throws IOException {
        Base.ReqPackage req = Base.ReqPackage.parseFrom(data);
        int cmd = req.getBaseHeader().getCmd();
        Base.RspPackage.Builder rsp = Base.RspPackage.newBuilder()
                .setBaseHeader(Base.BaseHeader.newBuilder().setCmd(cmd).setClientSeq(req.getBaseHeader().getClientSeq()).setProtocolVer(1));
        Command command = commands.get(cmd);
        if (command == null) {
            System.out.println("stand-in server: no handler for cmd " + cmd);
            return rsp.setRspHeader(Base.RspHeader.newBuilder().setErrCode(-1).setErrMsg("cmd " + cmd + " not served")).build().toByteArray();
        }
        try {
            if (cmd != 101 && session.uid == 0) {
                throw new Failure(3, "not logged in");
            }
            byte[] body = command.handle(session, req);
            rsp.setRspHeader(Base.RspHeader.newBuilder().setErrCode(0));
            if (body != null) {
                rsp.setBody(com.google.protobuf.ByteString.copyFrom(body));
            }
        } catch (Failure f) {
            rsp.setRspHeader(Base.RspHeader.newBuilder().setErrCode(f.code).setErrMsg(f.getMessage()).setDispErrMsg(f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            rsp.setRspHeader(Base.RspHeader.newBuilder().setErrCode(-1).setErrMsg(String.valueOf(e)));
        }
        return rsp.build().toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
