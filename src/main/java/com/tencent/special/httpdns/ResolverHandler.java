/*
 * Runs on Resolver's handler thread and turns task results, timeouts and TTL expiries into cache
 * updates and wake-ups. Message 1 records that the HTTP DNS task finished and schedules a TTL
 * expiry, and message 2 records the local task. Message 3 is the timeout that getAddrByName sends,
 * and message 4 evicts a domain whose TTL ran out. After any message with a domain, once both
 * tasks have finished without a timeout, the handler cancels the timeout, wakes the waiting caller
 * and reports the event.
 */
package com.tencent.special.httpdns;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理解析结果、超时和TTL消息的Handler
 * 
 */
final class ResolverHandler extends Handler {

	private Resolver resolver;

	/** 各域名当前待处理的TTL消息对象 */
	private final Map<String, DnsResult> pendingTtl = new HashMap<String, DnsResult>();

	public ResolverHandler(Resolver resolver, Looper looper) {
		super(looper);
		this.resolver = resolver;
	}

	@Override
	public final void handleMessage(Message msg) {
		LogOut.i("MainHandler receive message " + msg.what);
		DnsResult dnsResult = (DnsResult) msg.obj;
		if (dnsResult != null && dnsResult.domain != null) {
			switch (msg.what) {
			case 1: {// HttpDNS解析结果
				LogOut.i("processHttpDnsResult");
				resolver.httpFinished = true;

				if (dnsResult.hdnsIp != null) {
					LogOut.i("processHttpDnsResult lock notify");
					/* TTL刷新机制 */
					long ttl = dnsResult.ttl;
					LogOut.i("httpDNSRefreshDelay clean cache, ttl is " + ttl);
					// removeMessages(4, previous) matches on the message object, so only this
					// domain's earlier expiry is dropped.
					DnsResult previous = pendingTtl.remove(dnsResult.domain);
					if (previous != null) {
						resolver.handler.removeMessages(4, previous);
					}
					if (ttl != 0) {
						pendingTtl.put(dnsResult.domain, dnsResult);
						final Message ttlMsg = Message.obtain();
						ttlMsg.what = 4;
						ttlMsg.obj = dnsResult;
						// Expiry fires at three quarters of the TTL, converted from seconds to
						// milliseconds: a ttl of 60 gives 45000 ms. A ttl of 0 schedules nothing,
						// so the entry stays until the cache is cleared.
						resolver.handler.sendMessageDelayed(ttlMsg, (long) (ttl * 0.75 * 1000));
					}
				}
				resolver.httpThread = null;
			}
				break;
			case 2: {// LocalDNS解析结果
				LogOut.i("processLocalDnsResult");
				resolver.localFinished = true;
				resolver.localThread = null;
			}
				break;
			case 3: {// 超时
				LogOut.i("processTimeout mTimeOut is " + resolver.timeOut + " lock notify");
				/* 移除子线程消息队列中的信息 */
				resolver.handler.removeMessages(1);
				resolver.handler.removeMessages(2);
				resolver.timedOut = true;
				if (dnsResult.hdnsIp == null) {
					dnsResult.hdnsTime = resolver.timeOut;
				}
				if (dnsResult.ldnsIp == null) {
					dnsResult.ldnsTime = resolver.timeOut;
				}
				// The answer prefers the HTTP DNS IP and falls back to the local IP, which can
				// also be null.
				if (dnsResult.hdnsIp != null) {
					dnsResult.dns = dnsResult.hdnsIp;
				} else {
					dnsResult.dns = dnsResult.ldnsIp;
				}
				resolver.stopTasks();
				synchronized (resolver.lock) {
					LogOut.i("process timeout mLock notify");
					resolver.lock.notifyAll();
				}
				resolver.reportEvent(dnsResult, false);
			}
				break;
			case 4: {// TTL到期，清除缓存
				Cache.removeCachedEntry(dnsResult.domain);
				// The bookkeeping is cleared only if no newer result has replaced this one for the
				// domain.
				if (pendingTtl.get(dnsResult.domain) == dnsResult) {
					pendingTtl.remove(dnsResult.domain);
				}
			}
				break;
			}
		/** **************************报测一次解析结果***************************** */
			if (resolver.httpFinished && resolver.localFinished && !resolver.timedOut) {
				// With no HTTP DNS IP, the local IP becomes the answer.
				if (dnsResult.hdnsIp == null) {
					LogOut.d("report at hdns is null and ldns back lock notify");
					dnsResult.dns = dnsResult.ldnsIp;
					resolver.stopTasks();
				}
				resolver.handler.removeMessages(3);
				synchronized (resolver.lock) {
					resolver.lock.notifyAll();
					LogOut.i("handler mLock notify");
				}
				resolver.reportEvent(dnsResult, false);
				// Resetting the flags keeps a later stray message from repeating the report.
				resolver.httpFinished = false;
				resolver.localFinished = false;
			}
		}else{
			// A message with no result or no domain still wakes the caller, so getAddrByName does
			// not stay blocked.
			synchronized (resolver.lock) {
				resolver.lock.notifyAll();
				LogOut.i("handler mLock notify");
			}
		}
	}
}
