/*
 * Keeps a process-wide table of UDP sockets keyed by "host:port", and lets callers create sockets,
 * send text on them and tear them all down. udpCreate opens an unbound DatagramSocket on a
 * background task, starts a receive loop for it on a fixed pool of ten threads, and stores the
 * entry in the shared map under a lock. udpSendText looks the entry up by that key and sends the
 * text in chunks. clearAll stops and closes every entry. A send with an id finds nothing until the
 * create task for that id has stored its entry.
 */
package com.tencent.solromex.social.core.web.udp;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.zennoren.lib.thread.ThreadPool;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UdpSocket {

    /**
     * Shared by all sockets: each created socket holds one of these ten threads for its receive
     * loop, so the loop of an eleventh concurrent socket waits in the queue until another loop
     * ends.
     */
    static ExecutorService threadPoolExecutor = Executors.newFixedThreadPool(10);
    /**
     * Keyed by the id "host:port". Every access happens inside synchronized (socketPool) because
     * HashMap does no locking of its own.
     */
    static HashMap<String, UDPBean> socketPool = new HashMap<>();
    /**
     * @param host        主机地址
     * @param port        端口
     * @param maxSendSize 单次最大发送的数据量
     * @param maxRecvSize 单次最大接收的数据量
     * @param listener    返回结果，异步接口，返回值只是标识UDP的唯一标识,第二个参数返回错误信息
     */
    public static void udpCreate(final String host, final int port, final int maxSendSize, final int maxRecvSize, final IUdpReceiveListener udpRecvListener, final IResultListener<String> listener) {
        // All setup runs on ThreadPool, so the result reaches the caller only through listener and
        // never as a return value.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String id = host + ":" + port;
                UDPBean udpBean = new UDPBean();
                try {
                    udpBean.id = id;
                    udpBean.host = host;
                    udpBean.port = port;
                    // Zero or negative sizes fall back to 1024 bytes.
                    udpBean.maxSendSize = maxSendSize > 0 ? maxSendSize : 1024;
                    udpBean.maxRecvSize = maxRecvSize > 0 ? maxRecvSize : 1024;
                    udpBean.socket = new DatagramSocket();
                    udpBean.udpRecvListener = udpRecvListener;
                    udpBean.future = threadPoolExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bs = new byte[udpBean.maxRecvSize];
                            DatagramPacket packet = new DatagramPacket(bs, bs.length);
                            // The loop only ends after isRunning is set to false and the
                            // pending receive returns.
                            while (udpBean.isRunning) {
                                try {
                                    // Blocks until a datagram arrives. Closing the socket makes it
                                    // throw, which lets the loop re-check isRunning and exit.
                                    udpBean.socket.receive(packet);

                                    if (udpBean.udpRecvListener != null) {
                                        udpBean.udpRecvListener.onRecv(udpBean.id, new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8"));
                                    }

                                    // receive shrinks the packet length to the size of the last
                                    // datagram. It is reset to the full buffer, or later datagrams
                                    // would be cut short.
                                    packet.setLength(bs.length);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (SocketException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // Only socket creation can fail here. The error code -909 goes to listener
                        // and nothing is stored.
                        listener.onError(-909, e.toString());
                    }
                    return;
                }
                UDPBean old;
                synchronized (socketPool) {
                    // Creating the same host and port twice replaces the entry. The old entry is
                    // stopped and closed after the lock is released.
                    old = socketPool.put(id, udpBean);
                }
                if (old != null) {
                    old.isRunning = false;
                    old.socket.close();
                }
                if (listener != null) {
                    listener.onSuccess(id);
                }
            }
        });
    }


    public static void udpSendText(final String socketId, final String text) {
        final UDPBean udpBean;
        synchronized (socketPool) {
            udpBean = socketPool.get(socketId);
        }
        // Unknown ids and null or empty text are dropped without any callback.
        if (udpBean != null && !TextUtils.isEmpty(text)) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] bytes = text.getBytes("UTF-8");
                        // The first packet covers at most maxSendSize bytes. For example, 2500
                        // bytes with a limit of 1024 go out as 1024, then 1024, then 452.
                        DatagramPacket packet = new DatagramPacket(bytes, 0, Math.min(bytes.length, udpBean.maxSendSize), InetAddress.getByName(udpBean.host), udpBean.port);
                        int pos = 0;
                        int index = 0;
                        while (pos < bytes.length) {
                            udpBean.socket.send(packet);
                            System.out.println("SendSocket > 第" + (++index) + "次发送了" + packet.getLength() + "个字节");
                            pos += packet.getLength();
                            // Moves the window forward. Once pos reaches bytes.length the loop
                            // ends, so a zero-length packet is never sent.
                            packet.setData(bytes, pos, Math.min(bytes.length - pos, udpBean.maxSendSize));
                        }
                    } catch (IOException e) {
                        Logger.e("Logger", e.toString(), e);
                    }
                }
            });
        }
    }


    /**
     * Clearing isRunning before close lets each receive loop end when its blocked receive throws.
     */
    public static void clearAll() {
        synchronized (socketPool) {
            Iterator<Map.Entry<String, UDPBean>> it = socketPool.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, UDPBean> item = it.next();
                UDPBean bean = item.getValue();
                bean.isRunning = false;
                bean.socket.close();
                it.remove();
            }
        }
    }

    private UdpSocket() {
    }

    static class UDPBean {
        public String id;
        public String host;
        public int port;
        public int maxSendSize;
        public int maxRecvSize;
        public DatagramSocket socket;
        public IUdpReceiveListener udpRecvListener;
        public Future future;
        /**
         * volatile so the receive thread sees the stop flag that udpCreate or clearAll write from
         * other threads.
         */
        public volatile boolean isRunning = true;
    }

    public interface IUdpReceiveListener {
        void onRecv(String socketId, String data);
    }
}
