/*
 * Resolves a domain to an IP by running an HTTP DNS query and a system lookup at the same time,
 * and caches the result per domain. getAddrByName is synchronized, so one lookup runs at a time.
 * It checks the static cache, starts one thread per task, then blocks on lock. ResolverHandler
 * runs on handlerThread and calls notifyAll once both tasks have reported or the timeout message
 * fires. The handler and the tasks share the finished and timedOut flags and the DnsResult placed
 * in the cache. init must run first, because until then cache is null and getAddrByName returns
 * null.
 */
package com.tencent.special.httpdns;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.tencent.beacon.event.UserAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DNS解析类Resolver
 * 
 */
public class Resolver {
	/* 超时时间 */
	int timeOut;
	/* 锁对象 */
	Object lock;
	/* DNS解析结果缓存 */
	public static ConcurrentHashMap cache;
	/* HttpDNS解析任务 */
	Thread httpThread;
	/* LocalDNS解析任务 */
	Thread localThread;
	/* 是否完成 */
	boolean httpFinished;
	boolean localFinished;
	/* 是否超时了 */
	boolean timedOut;
	/* Resolver对象 */
	private static volatile Resolver instance = null;
	/* 消息处理Handler */
	Handler handler;
	/* Handler所在的线程 */
	private HandlerThread handlerThread = new HandlerThread("HandlerThread");
	/**
	 * These references let stopTasks cancel the tasks left over from the previous lookup.
	 */
	private Runnable httpTask;
	private Runnable localTask;
	/* 初始化标志 */
	private boolean initialized = false;
	/* 上下文对象 */
	private Context context;

	/**
	 * handlerThread must be started before its looper is read, because an unstarted HandlerThread
	 * has no looper to give.
	 */
	private Resolver() {

		httpFinished = false;
		localFinished = false;
		timedOut = false;
		handlerThread.start();
		lock = new Object();
		handler = new ResolverHandler(this, handlerThread.getLooper());
	}

	/**
	 * 调用系统API解析域名，获取LocalDNS解析结果
	 */
	public static String resolveHostAddress(String domain) {
		InetAddress address = null;
		String ip = null;
		try {
			// On an unknown host the stack trace is printed and null is returned.
			address = InetAddress.getByName(domain);
			ip = address.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * 取消两个任务
	 */
	final void stopTasks() {
		// This only drops the thread references, without interrupting the threads; the tasks are
		// asked to stop through cancel(false).
		if (httpThread != null) {
			httpThread = null;
		}
		if (localThread != null) {
			localThread = null;
		}
		if (httpTask != null) {
			((HttpDnsTask) httpTask).cancel(false);
		}
		if (localTask != null) {
			((LocalDnsTask) localTask).cancel(false);
		}
	}

	/**
	 * 获取用户imei号
	 */
	private String getImei() {
		// Any exception, such as a missing permission, leaves the empty string as the result.
		String imei = "";
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			LogOut.e("get imei fail, msg:" + e.getMessage());
		}
		return imei;
	}

	/**
	 * 通过HttpDns方式解析域名
	 */
	private String queryHttpDns(DnsResult dnsResult) {
		BufferedReader in = null;
		String hdnsIp = null;
		long ttl = 0;
		String localDns = null;
		// The domain is sent encoded with DnsCodec, and each response line is decoded with the
		// same key.
		String encodeDomain = DnsCodec.encode(dnsResult.domain, "YOUR_KEY");
		// netType is recorded before the request, so it is set even when the query fails.
		dnsResult.netType = Cache.getNetworkKey(context);
		try {
			final String url = "http://" + "203.0.113.10" + "/d?dn="
					+ encodeDomain + "&clientip=1&ttl=1&id=" + "1";
			LogOut.i("Dns URL: " + url);
			URL urlHost = new URL(url);
			URLConnection con = urlHost.openConnection();
			// Both the connect and read timeouts use the value given to init, in milliseconds.
			con.setConnectTimeout(timeOut);
			con.setReadTimeout(timeOut);
			in = new BufferedReader(new InputStreamReader(con.getInputStream()));

			String line = null, ip = null;
			// Every line is parsed, and a later valid line overwrites the hdnsIp and ttl taken
			// from an earlier one.
			while ((line = in.readLine()) != null) {
				String response = DnsCodec.decode(line, "YOUR_KEY");
				LogOut.i("HttpDnsServer response ips are " + response);
				// 遍历返回结果中的域名和IP
				if (response.contains("|")) {// 格式: ip|clientip,ttl
					ip = response.substring(0, response.indexOf("|"));
					String clientInfo = response.substring(response.indexOf("|")+ 1, response.length());
					if (ip != null && ip.length() != 0) {
						boolean isIp = false;
						if (ip.contains(";")) {// e.g. xx.xx.xx.xx;xx.xx.xx.xx;
							String[] ipArr = ip.split(";");
							// isIp ends true only if every part passes, because the loop stops at
							// the first bad part. An ip of just ";" splits into an empty array,
							// which leaves isIp false.
							for (int i = 0; i < ipArr.length; i++) {
								isIp = DnsCodec.isIpAddress(ipArr[i]);
								if (!isIp)
									break;
							}
						} else {
							isIp = DnsCodec.isIpAddress(ip);
						}
						if (isIp) {
							// Without a comma the IP is still accepted, but clientIp stays null
							// and ttl stays 0.
							if (clientInfo != null && clientInfo.contains(",")) {
								localDns = clientInfo.substring(0, clientInfo.indexOf(","));
								String ttlStr = clientInfo.substring(clientInfo.indexOf(",") + 1, clientInfo.length());
								/* 获取TTL */
								try {
									if (ttlStr != null) {
										// A bad TTL is logged and left at 0, and the handler then
										// schedules no refresh.
										ttl = Long.valueOf(ttlStr);
									}
								} catch (Exception exx) {
									LogOut.e("ttl error:" + exx.getMessage());
								}
							}
							hdnsIp = ip;
						}
					}
				} else if (response.contains(",")) {// 格式: ip,ttl
					ip = response.substring(0, response.indexOf(","));
					String ttlStr = response.substring(response.indexOf(",") + 1, response.length());
					if (ip != null && ip.length() != 0) {
						boolean isIp = false;
						if (ip.contains(";")) {// e.g. xx.xx.xx.xx;xx.xx.xx.xx;
							String[] ipArr = ip.split(";");
							for (int i = 0; i < ipArr.length; i++) {
								isIp = DnsCodec.isIpAddress(ipArr[i]);
								if (!isIp)
									break;
							}
						} else {
							isIp = DnsCodec.isIpAddress(ip);
						}
						// Here a non-numeric TTL throws NumberFormatException out of the method.
						// getHttpDnsResult catches it and returns null, and clientIp and ttl are
						// left unset.
						if (isIp) {
							/* 获取TTL */
							ttl = Long.valueOf(ttlStr);
							hdnsIp = ip;
						}
					}
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// These are written even when no line matched, so clientIp can be null and ttl 0.
		dnsResult.clientIp = localDns;
		dnsResult.ttl = ttl;
		LogOut.i("GetHttpDns network type is " + dnsResult.netType + ",ttl is " + ttl + ",clientip is " + localDns + ",dns is " + hdnsIp);
		return hdnsIp;
	}

	/**
	 * 通过HttpDns方式获取域名的ip地址
	 */
	public final String getHttpDnsResult(DnsResult dnsResult) {
		String hdnsip = null;
		try {
			// Runtime errors from parsing are caught here, so callers receive either an IP or
			// null.
			hdnsip = queryHttpDns(dnsResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hdnsip;
	}

	/**
	 * 上报测速结果
	 */
	public final void reportEvent(DnsResult dnsResult, Boolean isCache) {
		// Nothing is reported until init has set context.
		if (dnsResult != null && context != null) {

			/* 用户唯一标识(imei) */
			dnsResult.userId = getImei();

			/* 本地SDK版本号 */
			dnsResult.sdkVersion = "0.0.1a";

			/* Appid */
			dnsResult.appId = "NULL";

			/* OpenId */
			dnsResult.openId = "NULL";

			// Every value goes in as a string, and fields that are null stay null in the map.
			Map<String, String> params = new HashMap<String, String>();
			/* Appid */
			params.put("appID", dnsResult.appId);
			/* OpenId */
			params.put("openID", dnsResult.openId);
			/* 是否缓存 */
			params.put("isCache", String.valueOf(isCache));
			/* dns */
			params.put("dns", dnsResult.dns);
			/* 用户唯一标识(imei) */
			params.put("userID", dnsResult.userId);
			/* 本地SDK版本号 */
			params.put("sdk_Version", dnsResult.sdkVersion);
			/* 网络类型 */
			params.put("netType", dnsResult.netType);
			/* ttl */
			params.put("ttl", String.valueOf(dnsResult.ttl));
			/* 域名 */
			params.put("domain", dnsResult.domain);
			/* HttpDNS返回的IP */
			params.put("hdns_ip", dnsResult.hdnsIp);
			/* LocalDNS返回的IP */
			params.put("ldns_ip", dnsResult.ldnsIp);
			/* clientip */
			params.put("clientIP", dnsResult.clientIp);
			/* HttpDNS接口的返回时间 */
			params.put("hdns_time", String.valueOf(dnsResult.hdnsTime));
			/* LocalDNS接口的返回时间 */
			params.put("ldns_time", String.valueOf(dnsResult.ldnsTime));

			for(Object key : params.keySet()){
				  LogOut.i( key + " : " + params.get(key));
				 } 
			
			// The time elapsed since dnsResult.startTime is sent as the event duration, together
			// with the params map.
			final long startTime = dnsResult.startTime;
            final long bareTimeCos = System.currentTimeMillis() - startTime;
            LogOut.i("MSDKGetHostByName reportDNSEvent to beacon begin");
            UserAction.onUserAction("MSDKGetHostByName", true, bareTimeCos, -1L, params, false);

		}
	}

	/**
	 * 外部接口获取域名的ip地址
	 * 
	 * @param domain
	 *            传入域名
	 * @return 解析到的ip
	 */
	public synchronized String getAddrByName(final String domain) {
		LogOut.i("getAddrByName start domain is " + domain);
		// Any tasks left from a previous lookup are cancelled before a new lookup starts.
		stopTasks();
		DnsResult dnsResult = new DnsResult();
		String dns = null;
		/* 判断传入域名的合法性 */
		if (domain == null || cache == null)
			return dns;
		/* 检查域名对应的ip地址是否在缓存中 */
		DnsResult cacheResult = (DnsResult)cache.get(domain);
		// A cached entry counts only when it carries an HTTP DNS IP, so domains answered only by
		// the local lookup, or not yet answered, are resolved again. A cache hit is reported with
		// isCache true.
		if (cacheResult != null && cacheResult.hdnsIp != null) {
			dns = cacheResult.hdnsIp;
			LogOut.d("Get dns from cache are " + dns);
			reportEvent(cacheResult, true);
			return dns;
		}
		/* 将传入域名信息保存在dnsResult中 */
		dnsResult.domain = domain;
		// The entry is cached before resolution, so the handler and the tasks fill the same object
		// that the caller reads afterwards.
		cache.put(domain, dnsResult);

		/* MainHandler和两个task的通信对象 */
		synchronized (lock) {
			LogOut.i("getAddrByName mLock");
			// The flags are reset under lock so that state from the previous lookup does not count
			// toward this one.
			timedOut = false;
			httpFinished = false;
			localFinished = false;
			/* 启动httpTask */
			httpTask = new HttpDnsTask(this, dnsResult);
			httpThread = new Thread(httpTask);
			httpThread.start();
			/* 启动localTask */
			localTask = new LocalDnsTask(this, dnsResult);
			localThread = new Thread(localTask);
			localThread.start();
			/* 3: 超时消息 */
			handler.removeMessages(3);
			// Any pending timeout from an earlier lookup was removed just before this, so only
			// this lookup's message 3 fires, timeOut ms from now.
			Message msg = new Message();
			msg.what = 3;
			msg.obj = dnsResult;
			/* 启动延时任务 */
			handler.sendMessageDelayed(msg, timeOut);
			try {
				// wait releases lock, so the handler can take it and call notifyAll when both
				// tasks have reported or the timeout fires.
				lock.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/* 检查httpdns的解析结果是否在缓存中 */
		if (cache != null && domain != null && cache.get(domain) != null) {
			LogOut.d("Get dns from network are " + ((DnsResult)cache.get(domain)).dns + ",hdns is "
					+ ((DnsResult)cache.get(domain)).hdnsIp + ",localDns is " + ((DnsResult)cache.get(domain)).ldnsIp + ",domain is "
					+ ((DnsResult)cache.get(domain)).domain);
			// dns holds the chosen address, which the handler sets to the HTTP DNS IP when present
			// and otherwise to the local IP.
			dns = ((DnsResult)cache.get(domain)).dns;
		}
		return dns;
	}

	/**
	 * 初始化Resolver
	 */
	public void init(Context acontext, int resolverTimeout, boolean isDebug) {
		if (acontext != null) {
			// context is replaced on every call with a non-null argument, even after
			// initialization, while the cache, timeout and debug flag are set only on the first
			// call.
			context = acontext.getApplicationContext();
		} else {
			LogOut.e("init error");
			return;
		}
		if (initialized) // multi task will only init once
			return;
		/* 初始化缓存 */
		new Cache();
		// Creating the map here is what lets getAddrByName proceed instead of returning null.
		cache = new ConcurrentHashMap();
		/* 设置超时时间 */
		timeOut = resolverTimeout;
		/* 是否开启debug日志 */
		if (isDebug) {
			LogOut.isDebug = true;
		} else {
			LogOut.isDebug = false;
		}
		initialized = true;
	}

	/**
	 * 获取Resolver对象
	 */
	public static Resolver getInstance() {
		// Double-checked locking on the volatile instance creates only one Resolver, and with it
		// one handler thread.
		if (instance == null)
			synchronized (Resolver.class) {
				if (instance == null)
					instance = new Resolver();
			}
		return instance;
	}
}
