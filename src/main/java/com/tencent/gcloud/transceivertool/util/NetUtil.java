/*
 * Probes the device's network: the kind of active connection, whether IPv4 and IPv6 paths can be
 * set up, DNS answers for a host, and round-trip timings for UDP and TCP echo exchanges. The
 * methods are independent static calls with no state of their own, though getNetworkProtocol
 * stores the local IPv6 address on the object from TransceiverManager.getInstance(). The UDP and
 * TCP methods return string lists whose first entry is the connect time in milliseconds and whose
 * later entries are "send;receive" times, one per packet.
 */
package com.tencent.gcloud.transceivertool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.gcloud.transceivertool.TransceiverManager;
import com.tencent.gcloud.transceivertool.constant.ConfigConsts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class  NetUtil {
    /**
     * These labels are what getNetworkState and getNetworkProtocol return, so callers compare
     * against these exact strings.
     */
    private static final String NETWORN_NONE = "NONE";
    private static final String NETWORN_WIFI = "WIFI";
    private static final String NETWORN_2G = "2G";
    private static final String NETWORN_3G = "3G";
    private static final String NETWORN_4G = "4G";
    private static final String NETWORN_MOBILE = "MOBILE";
    private static final String INETNONE = "NONE";
    private static final String INET4 = "INET4";
    private static final String INET6 = "INET6";
    private static final String INET46 = "INET46";

    /**
     * Returns "NONE" when there is no connectivity service or no available active network. Wi-Fi
     * is checked first, so a device with Wi-Fi connected or connecting reports "WIFI" even if
     * mobile data is also up.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NETWORN_NONE;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if ((activeNetwork == null) || !activeNetwork.isAvailable()) {
            return NETWORN_NONE;
        }

        //WIFI
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING) {
                    return NETWORN_WIFI;
                }
            }
        }

        //MOBILE
        networkInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            String strSubTypeName = networkInfo.getSubtypeName();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING) {
                    // The generation comes from the active network's subtype, not from the mobile
                    // NetworkInfo fetched above. For example, NETWORK_TYPE_LTE gives "4G" and
                    // NETWORK_TYPE_EDGE gives "2G".
                    switch (activeNetwork.getSubtype()) {
                        //4G
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NETWORN_4G;
                            //3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return NETWORN_3G;
                            //2G
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NETWORN_2G;
                        default:
                            // Unlisted subtypes fall back to the subtype name, so "wcdma" in any
                            // letter case still maps to "3G", and any other name gives "MOBILE".
                            if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || strSubTypeName.equalsIgnoreCase("WCDMA")
                                    || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                return NETWORN_3G;
                            } else {
                                return NETWORN_MOBILE;
                            }
                    }
                }
            }
        }
        // Reached when an active network exists but neither Wi-Fi nor mobile is connected or
        // connecting.
        return NETWORN_NONE;
    }

    // get network  basic ability
    public static String getNetworkProtocol() {
        // IPv4 contributes 1 and IPv6 contributes 10, so their sum identifies the combination: 0
        // is none, 1 is IPv4 only, 10 is IPv6 only and 11 is both.
        int v4State = 0;
        int v6State = 0;
        //inet4
        DatagramSocket client = null;
        try {
            client = new DatagramSocket();
            // Connecting a UDP socket sends no datagram and only fixes the destination. An
            // exception here leaves v4State at 0.
            client.connect(new InetSocketAddress(ConfigConsts.PROBE_HOST_V4, ConfigConsts.PROBE_UDP_PORT));
            v4State = client.isConnected() ? 1 : 0;
        }catch (Exception e) {
            LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.getNetworkProtocol]\n" + e.toString());
        } finally {
            if (client != null) {
                client.close();
            }
        }

        //inet6
        client = null;
        try{
            client = new DatagramSocket();
            client.connect(new InetSocketAddress(ConfigConsts.PROBE_HOST_V6, ConfigConsts.PROBE_UDP_PORT));
            if (client.isConnected()) {
                v6State = 10;
                // The local address prints like "/2001:db8::5:40000". Removing the slash and
                // cutting at the last colon drops the port and leaves "2001:db8::5".
                String localSocketAddress = client.getLocalSocketAddress().toString().replace("/", "");
                String localIP6 = localSocketAddress.lastIndexOf(":") > 0 ? localSocketAddress.substring(0, localSocketAddress.lastIndexOf(":")) : localSocketAddress;
                // Set only when the IPv6 probe connects; on failure the previously stored value is
                // left unchanged.
                TransceiverManager.getInstance().localIp6 = localIP6;
            }
        } catch (Exception e) {
            LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.getNetworkProtocol]\n" + e.toString());
        } finally {
            if (client != null) {
                client.close();
            }
        }

        switch (v4State + v6State) {
            case 1:
                return INET4;
            case 10:
                return INET6;
            case 11:
                return INET46;
            case 0:
            default:
                return INETNONE;
        }
    }

    //get ip by local dns
    public static ArrayList<String> getIPByLocalDns(String domain) {
        // Collects the textual addresses the resolver gives for domain, in resolver order. An
        // unresolvable name is logged and gives an empty list rather than null.
        ArrayList<String> ipList = new ArrayList<String>();
        try {
            InetAddress[] ips = InetAddress.getAllByName(domain);
            for (InetAddress inetAddress : ips) {
                ipList.add(inetAddress.getHostAddress());
            }
        } catch (Exception e) {
            LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.getLocalIP6]\n" + e.toString());
        }
        return ipList;
    }

    /**
     * Sends the same datagram pkgNum times to host:port, waiting after each send for one reply.
     * With pkgNum 3 and the second reply timing out, the result could be ["1", "0;20", "0;0",
     * "1;18"]. Only IOException is caught, so a non-numeric port throws NumberFormatException to
     * the caller.
     */
    public static ArrayList<String> sendUDPClient(String host, String port, int pkgNum, String data) {
        ArrayList<String> resultList = new ArrayList<String>();
        DatagramSocket client = null;
        try {
            double connectStartTime = System.currentTimeMillis();
            client = new DatagramSocket();
            // Bounds each receive call: when the wait runs out, that packet is recorded as "0;0"
            // and the loop moves on.
            client.setSoTimeout(ConfigConsts.MAX_SOCKTIME);
            InetSocketAddress servAddr = new InetSocketAddress(host, Integer.valueOf(port));
            byte[] buf = data.getBytes();
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            double sendStartTime, sendEndTime;
            if (!client.isConnected()) {
                client.connect(servAddr);
            }
            // The first entry is the time spent creating and connecting the socket, truncated to
            // whole milliseconds.
            resultList.add(String.format("%d", (long)(System.currentTimeMillis() - connectStartTime)));
            for (int i = 0; i < pkgNum; i++) {
                try {
                    sendStartTime = System.currentTimeMillis();
                    client.send(packet);
                    sendEndTime = System.currentTimeMillis();
                    // The reply is received into a separate packet, so the request packet keeps
                    // its original data and length for later sends.
                    client.receive(new DatagramPacket(new byte[buf.length], buf.length));
                    // Receive time runs from the end of send to the reply's arrival, so it
                    // approximates the round trip. A reply longer than the request is cut to the
                    // request's length by the smaller buffer.
                    double recvEndTime = System.currentTimeMillis();
                    resultList.add(String.format("%d;%d", (long)(sendEndTime - sendStartTime), (long)(recvEndTime - sendEndTime)));
                } catch (SocketTimeoutException e) {
                    // Failed exchanges keep their slot as "0;0", so after a successful setup the
                    // list holds pkgNum + 1 entries.
                    resultList.add(String.format("%d;%d", 0, 0));
                    LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.sendUDPClient]send/receive ERROR\n" + e.toString());
                } catch (IOException e) {
                    resultList.add(String.format("%d;%d", 0, 0));
                    LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.sendUDPClient]send/receive ERROR\n" + e.toString());
                }
            }
        } catch (IOException e) {
            LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.sendUDPClient] connect ERROR\n" + e.toString());
            // On a setup failure the list holds only "0" and no per-packet entries.
            if (client != null) {
                client.close();
            }
            resultList.add(String.format("%d", 0));
            return resultList;
        }
        try {
            client.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    //send TCP client
    public static ArrayList<String> sendTCPClient(String host, String port, int pkgNum, String data) {
        // Opens one TCP connection, then writes data pkgNum times and after each write waits for
        // the same number of bytes to come back. Results follow the UDP format. Any setup failure,
        // including a bad port or a connect taking longer than MAX_SOCKTIME, returns just ["0"].
        ArrayList<String> resultList = new ArrayList<String>();

        Socket client = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            double connectStartTime = System.currentTimeMillis();
            client = new Socket();
            // Applies to every read, so a peer that stays silent for MAX_SOCKTIME ends that
            // exchange with a timeout and a "0;0" entry.
            client.setSoTimeout(ConfigConsts.MAX_SOCKTIME);
            InetSocketAddress servAddr = new InetSocketAddress(host, Integer.valueOf(port));
            double sendStartTime, sendEndTime;
            if (!client.isConnected()) {
                client.connect(servAddr, ConfigConsts.MAX_SOCKTIME);
            }
            resultList.add(String.format("%d", (long)(System.currentTimeMillis() - connectStartTime)));
            for (int i = 0; i < pkgNum; i++) {
                try {
                    sendStartTime = System.currentTimeMillis();

                    byte[] writeBuf = data.getBytes();
                    out = client.getOutputStream();
                    out.write(writeBuf);
                    // Send time covers only handing the bytes to the socket, not their delivery.
                    sendEndTime = System.currentTimeMillis();

                    byte[] readBuf = new byte[1024];
                    in = client.getInputStream();
                    // Reads until the full echo has arrived; end of stream counts as a failure.
                    int total = 0;
                    while (total < writeBuf.length) {
                        // Asks for at most 1024 bytes per read and never more than is still owed,
                        // so a 2500-byte payload is read in pieces such as 1024, 1024 and 452. The
                        // returned bytes are counted but not compared with what was sent.
                        int n = in.read(readBuf, 0, Math.min(readBuf.length, writeBuf.length - total));
                        if (n < 0) {
                            throw new IOException("end of stream");
                        }
                        total += n;
                    }
                    double recvEndTime = System.currentTimeMillis();
                    resultList.add(String.format("%d;%d", (long)(sendEndTime - sendStartTime), (long)(recvEndTime - sendEndTime)));
                }   catch (Exception e) {
                    // A failed exchange does not stop the loop; later packets still go over the
                    // same connection.
                    resultList.add(String.format("%d;%d", 0, 0));
                    LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.sendTCPClient]send/receive ERROR\n" + e.toString());
                }
            }
        } catch (Exception e) {
            LogUtil.e(ConfigConsts.LOG_TAG, "[NetUtil.sendTCPClient]connect ERROR\n" + e.toString());
            resultList.add(String.format("%d", 0));
            return resultList;
        }
        // in and out stay null when pkgNum is zero or no exchange got as far as fetching them.
        try{
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }

            client.close();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }
}
