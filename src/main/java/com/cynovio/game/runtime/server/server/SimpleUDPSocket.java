/*
 * Wraps a broadcast-enabled DatagramSocket bound to a free local port. One background thread
 * receives datagrams into a single reused 6144-byte buffer and passes them to a MessageListener.
 * Each send is posted to ThreadPool and addressed to the configured IP and port. startUDPSocket
 * must run before any send, and sends made before it or after stopUDPSocket are logged and
 * dropped. stopUDPSocket clears the running flag and closes the socket, which makes the blocked
 * receive throw and ends the thread.
 */
package com.cynovio.game.runtime.server.server;

import android.text.TextUtils;

import com.cynovio.game.runtime.thread.ThreadPool;
import com.cynovio.game.runtimebase.log.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SimpleUDPSocket {
    private static final String TAG = "SimpleUDPSocket";
    private static final long HEARTBEAT_MESSAGE_DURATION = 10 * 1000l; // 心跳包周期：10s
    private static final long TIME_OUT = 120000l;
    /**
     * Called on the receive thread. The array is the shared receive buffer, so the listener must
     * consume or copy the bytes before returning, because the next datagram overwrites them.
     */
    public interface MessageListener {
        void onMessage(byte[] message, int length, int offset);
    }

    private static final int BUFFER_LENGTH = 1024 * 6;

    private DatagramPacket receivePacket;
    private String broadcastIp = "";
    private DatagramSocket client;
    /**
     * This is the destination port for every send, not the local port, which the system picks.
     */
    public int clientPort = 0;

    /**
     * Volatile because the receive thread reads it and stopUDPSocket writes it from other threads.
     */
    private volatile boolean isThreadRunning = false;
    private Thread clientThread;

    private MessageListener messageListener;

    private byte[] receiveByte = new byte[BUFFER_LENGTH];

    public SimpleUDPSocket(String broadcastIp, int clientPort) {
        this.broadcastIp = broadcastIp;
        this.clientPort = clientPort;
    }

    /**
     * Synchronized with the client check, so repeated starts do nothing while open. After a stop,
     * client is null again, so the socket can be restarted with a fresh packet.
     */
    public synchronized void startUDPSocket() {
        if (client != null)
            return;
        try {
            client = new DatagramSocket();
            client.setBroadcast(true);

            if (receivePacket == null) {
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
        // The flag is set before start so the loop does not exit on its first check.
        isThreadRunning = true;
        clientThread.start();
    }

    public boolean isStoped() {
        return !isThreadRunning;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    private void receiveMessage() {
        while (isThreadRunning) {
            // Local copies keep a concurrent stop, which nulls these fields, from causing a null
            // dereference between the check and the use.
            DatagramSocket socket = client;
            DatagramPacket packet = receivePacket;
            try {
                if (socket != null && packet != null) {
                    socket.receive(packet);
                }

                Logger.d(TAG, "receive packet success...");
            } catch (IOException e) {
                Logger.e(TAG, "UDP pack receive error");
                stopUDPSocket();
                break;
            }

            // When the socket or packet was already gone, the loop skips delivery and re-checks
            // the running flag.
            if (packet == null || packet.getLength() == 0) {
                Logger.e(TAG, "receive empty data");
                continue;
            }

            MessageListener listener = messageListener;
            if (listener != null) {
                listener.onMessage(packet.getData(), packet.getLength(), packet.getOffset());
            }

            // receive shrinks the packet length to the datagram size. Without this reset, a
            // 100-byte datagram would cap every later datagram at 100 bytes instead of 6144.
            packet.setLength(BUFFER_LENGTH);
        }
    }

    public void stopUDPSocket() {
        isThreadRunning = false;
        receivePacket = null;
        if (clientThread != null) {
            clientThread.interrupt();
        }
        if (client != null) {
            client.close();
            client = null;
        }
    }

    public void sendMessage(String msg) {
        // An empty string is not sent. getBytes uses the platform default charset.
        if (!TextUtils.isEmpty(msg))
            sendMessage(msg.getBytes());
        else {
            Logger.e(TAG, "sendMessage with empty text");
        }
    }

    public void sendMessage(final byte[] msg) {
        if (msg != null) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    DatagramPacket dataPacket = null;
                    // The socket is read when the task runs, so a send queued before a stop but
                    // run after it is dropped.
                    DatagramSocket socket = client;
                    if (socket == null) {
                        Logger.e(TAG, "sendMessage error socket not started");
                        return;
                    }
                    try {
                        InetAddress address = InetAddress.getByName(broadcastIp);
                        dataPacket = new DatagramPacket(msg, msg.length,
                                address, clientPort);
                        socket.send(dataPacket);// 发送数据

                    } catch (UnknownHostException e) {
                        Logger.e(TAG, "sendMessage error UnknownHostException " + e.getMessage());
                    } catch (IOException e) {
                        Logger.e(TAG, "sendMessage error IOException " + e.getMessage());
                    }
                }
            });
        } else {
            Logger.e(TAG, "sendMessage with empty byte data ");
        }
    }
}
