package standin.shadows;

import com.tencent.zennoren.apollo.ApolloJniUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the native Apollo library behind ApolloJniUtil (MSDK sign-in and the long
 * connection), registered for every run in robolectric.properties.
 * <p>
 * Sign-in half: a plain sign-in stand-in. login(pid) signs in QQ (2), WeChat (1) and the WeChat
 * QR code (257) at once and answers through onAccountLoginProc as the native does; the account's
 * open id is the system property {@code standin.openid} at the time of the login (so a run can sign
 * in two accounts one after the other), and the token and pf are made from it.
 * <p>
 * Connector half: connect(serviceId, platform, timeout, "tcp://host:port") opens a real socket to
 * the address it is given (service 0 main, 1 dir) and reports through onConnectProc or
 * onConnectorErrorProc; write sends one packet; incoming packets are queued, announced through
 * onDataRecvedProc and, while the read timer runs, read out and handed to onDataReceived. The
 * framing is a 4-byte big-endian length before each packet (the server stand-in,
 * standin.server.StandInServer, speaks the same).
 */
@Implements(ApolloJniUtil.class)
public class ShadowApolloJniUtil {

    private static final int NETWORK_EXCEPTION = 2;

    private static volatile String openId;
    private static volatile int platform;
    private static volatile boolean readTimer;
    private static final Map<Integer, Connection> connections = new ConcurrentHashMap<>();

    private static class Connection {
        final int serviceId;
        final Socket socket = new Socket();
        final ConcurrentLinkedQueue<byte[]> received = new ConcurrentLinkedQueue<>();
        volatile boolean connected;
        volatile boolean closedByUs;

        Connection(int serviceId) {
            this.serviceId = serviceId;
        }
    }

    // ---- sign-in ----

    @Implementation
    protected static void initAccountService() {
        ApolloJniUtil.onAccountInitializeProc(0);
    }

    @Implementation
    protected static void login(int pid) {
        final String account = System.getProperty("standin.openid", "standin-openid-1");
        new Thread(() -> {
            openId = account;
            platform = pid == 257 ? 1 : pid;
            ApolloJniUtil.onAccountLoginProc(0);
        }, "standin-signin").start();
    }

    @Implementation
    protected static void logout() {
        openId = null;
        platform = 0;
        ApolloJniUtil.onAccountLogoutProc(0);
    }

    @Implementation
    protected static String getOpenId() {
        return openId != null ? openId : "";
    }

    @Implementation
    protected static int getLoginPlatform() {
        return platform;
    }

    @Implementation
    protected static String getToken(int pid) {
        return openId != null ? "token" + pid + "-" + openId : "";
    }

    @Implementation
    protected static String getPf() {
        return openId != null ? "standin-" + platform : "";
    }

    @Implementation
    protected static String getPfKey() {
        return openId != null ? "pfkey-" + openId : "";
    }

    @Implementation
    protected static int getTokenExpireTime(int pid) {
        return openId != null ? (int) (System.currentTimeMillis() / 1000) + 7200 : 0;
    }

    @Implementation
    protected static boolean isTokenValidate() {
        return openId != null;
    }

    // ---- connector ----

    @Implementation
    protected static void createConnectInstance(int pid) {
    }

    @Implementation
    protected static void destroyConnectInstance(int pid) {
        disconnect(pid);
    }

    @Implementation
    protected static void resetRelease(int pid) {
        disconnect(pid);
    }

    @Implementation
    protected static boolean connect(int serviceId, int localPort, int timeoutSeconds, String url) {
        disconnect(serviceId);
        final URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return false;
        }
        final Connection c = new Connection(serviceId);
        connections.put(serviceId, c);
        final int timeout = Math.max(timeoutSeconds, 1) * 1000;
        new Thread(() -> run(c, uri.getHost(), uri.getPort(), timeout), "standin-connector-" + serviceId).start();
        return true;
    }

    private static void run(Connection c, String host, int port, int timeout) {
        DataInputStream in;
        try {
            c.socket.connect(new InetSocketAddress(host, port), timeout);
            in = new DataInputStream(c.socket.getInputStream());
            c.connected = true;
        } catch (IOException e) {
            if (!c.closedByUs) {
                ApolloJniUtil.onConnectorErrorProc(c.serviceId, NETWORK_EXCEPTION);
            }
            return;
        }
        ApolloJniUtil.onConnectProc(c.serviceId, 0);
        try {
            while (true) {
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                c.received.add(packet);
                ApolloJniUtil.onDataRecvedProc(c.serviceId, packet.length);
                if (readTimer) {
                    deliver(c.serviceId);
                }
            }
        } catch (IOException e) {
            c.connected = false;
            if (!c.closedByUs) {
                ApolloJniUtil.onDisConnectProc(c.serviceId, 0);
            }
        }
    }

    /** What the native read timer does: read out every queued packet and hand it on. */
    private static void deliver(int serviceId) {
        ApolloJniUtil.ApolloJniBytesDataInfo info = new ApolloJniUtil.ApolloJniBytesDataInfo();
        while (read(serviceId, info)) {
            ApolloJniUtil.onDataReceived(serviceId, true, info.mData, info.mLength);
            info = new ApolloJniUtil.ApolloJniBytesDataInfo();
        }
    }

    @Implementation
    protected static boolean read(int accountType, ApolloJniUtil.ApolloJniBytesDataInfo dataInfo) {
        Connection c = connections.get(accountType);
        byte[] packet = c != null ? c.received.poll() : null;
        if (packet == null) {
            return false;
        }
        dataInfo.mData = packet;
        dataInfo.mLength = packet.length;
        return true;
    }

    @Implementation
    protected static boolean write(int type, byte[] data, int length) {
        Connection c = connections.get(type);
        if (c == null || !c.connected) {
            return false;
        }
        try {
            synchronized (c) {
                DataOutputStream out = new DataOutputStream(c.socket.getOutputStream());
                out.writeInt(length);
                out.write(data, 0, length);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean isConnected(int pid) {
        Connection c = connections.get(pid);
        return c != null && c.connected;
    }

    @Implementation
    protected static boolean disconnect(int pid) {
        Connection c = connections.remove(pid);
        if (c == null) {
            return false;
        }
        c.closedByUs = true;
        c.connected = false;
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    @Implementation
    protected static int startReadDataTimer(int readTimerTimes) {
        readTimer = true;
        for (Integer serviceId : connections.keySet()) {
            deliver(serviceId);
        }
        return 0;
    }

    @Implementation
    protected static void stopReadDataTimer() {
        readTimer = false;
    }

    @Implementation
    protected static void updateManual() {
    }
}
