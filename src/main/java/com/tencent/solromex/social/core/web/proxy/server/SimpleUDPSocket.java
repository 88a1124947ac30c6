/*
 * Wraps one broadcast-enabled DatagramSocket, bound to any free local port, which sends datagrams
 * to a fixed host and port and receives replies on a dedicated thread. startUDPSocket must run
 * before sending; each send runs as a ThreadPool task and is dropped with a log if the socket is
 * not open. Received datagrams go to the MessageListener as the shared buffer plus length and
 * offset. A receive error or stopUDPSocket clears the running flag, closes the socket and nulls
 * it, after which startUDPSocket can open a fresh socket and thread.
 */
package com.tencent.solromex.social.core.web.proxy.server;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SimpleUDPSocket {

    /**
     * UDP消息监听接口
     */
    public interface MessageListener {
        /**
         * data is the shared receive buffer, reused for the next datagram once this returns; only
         * the length bytes starting at offset belong to the current message.
         */
        void onMessage(byte[] data, int length, int offset);
    }

    private static final String TAG = "SimpleUDPSocket";

    private DatagramSocket client;
    private Thread clientThread;
    /**
     * 6144 bytes; DatagramSocket.receive truncates any longer datagram to this size.
     */
    private final static int BUFFER_LENGTH = 1024 * 6;
    private byte[] receiveByte = new byte[BUFFER_LENGTH];
    private DatagramPacket receivePacket;
    private volatile boolean isThreadRunning = false;
    private final static long HEARTBEAT_MESSAGE_DURATION = 10 * 1000;
    private final static long TIME_OUT = 2 * 60 * 1000; // 超时时间
    /**
     * Destination port for outgoing datagrams, not the local port the socket is bound to.
     */
    public int clientPort = 0;
    private MessageListener messageListener;
    /**
     * Host name or address resolved on every send; setBroadcast allows it to be a broadcast
     * address.
     */
    private String broadcastIp = "";

    public SimpleUDPSocket(String ip, int port) {
        broadcastIp = ip;
        clientPort = port;
    }

    public synchronized void startUDPSocket() {
        // A second call while open leaves the existing socket and receive thread untouched.
        if (null != client) {
            return;
        }
        try {
            client = new DatagramSocket();
            client.setBroadcast(true);
            if (null == receivePacket) {
                receivePacket = new DatagramPacket(receiveByte, BUFFER_LENGTH);
            }
            startSocketThread();
        } catch (SocketException e) {
            Logger.e(TAG, "startUDPSocket error " + e.getMessage());
        }
    }

    private void startSocketThread() {
        clientThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "clientThread is running...");
                receiveMessage();
            }
        });
        // The flag is set before start so the loop in receiveMessage does not exit on its first
        // check.
        isThreadRunning = true;
        clientThread.start();
    }

    public boolean isStoped() {
        return !isThreadRunning;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    private void receiveMessage() {
        // 当客户端没有关掉的时候
        while (isThreadRunning) {
            // Copies the fields into locals each pass because stopUDPSocket can null them from
            // another thread.
            DatagramSocket socket = client;
            DatagramPacket packet = receivePacket;
            try {
                // When either is null the blocking receive is skipped and the pass logs an empty
                // read; the loop ends once isThreadRunning turns false.
                if (null != socket && null != packet)
                    socket.receive(packet);
                Logger.d(TAG, "receive packet success...");
            } catch (IOException e) {
                // Closing the socket in stopUDPSocket makes a pending receive throw, which ends
                // the loop through this branch.
                Logger.e(TAG, "UDP pack receive error");
                stopUDPSocket();
                return;
            }

            if (null != packet && 0 != packet.getLength()) {
                MessageListener listener = messageListener;
                if (null != listener) {
                    listener.onMessage(packet.getData(),
                            packet.getLength(),
                            packet.getOffset());
                }
                // Restores full capacity, because receive shrinks the packet length to the last
                // datagram's size and would otherwise truncate larger later ones.
                packet.setLength(BUFFER_LENGTH);
            }else {
                Logger.e(TAG, "receive empty data");
            }
        }
    }

    public void stopUDPSocket() {
        // The flag is cleared first so the loop stops; closing the socket afterwards unblocks a
        // receive still waiting.
        isThreadRunning = false;
        receivePacket = null;
        if (null != clientThread)
            clientThread.interrupt();
        if (null != client) {
            client.close();
            client = null;
        }
    }

    public void sendMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Encodes with the platform default charset, which is UTF-8 on Android.
            sendMessage(message.getBytes());
        } else {
            Logger.e(TAG,"sendMessage with empty text");
        }
    }

    public void sendMessage(byte[] msg) {
        if (null != msg) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // The socket is read when the task runs, not when it is posted, so a stop in
                    // between drops the message.
                    DatagramSocket socket = client;
                    if (null == socket) {
                        Logger.e(TAG, "sendMessage error socket not started");
                        return;
                    }
                    try {
                        // Resolution happens per message; an unresolvable host only logs and loses
                        // that one message.
                        InetAddress ina = InetAddress.getByName(broadcastIp);
                        DatagramPacket dp = new DatagramPacket(msg, msg.length, ina, clientPort);
                        socket.send(dp);
                    } catch (UnknownHostException e) {
                        Logger.e(TAG, "sendMessage error UnknownHostException " + e.getMessage());
                    } catch (IOException e) {
                        Logger.e(TAG, "sendMessage error IOException " + e.getMessage());
                    }
                }
            });
        } else {
            Logger.e(TAG,"sendMessage with empty byte data ");
        }
    }

}
