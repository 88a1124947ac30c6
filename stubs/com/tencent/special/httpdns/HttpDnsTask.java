// Stands in for the HttpDNS SDK's HttpDnsTask (com.tencent.special.httpdns, part of MSDK, not
// served by any registry): asks the HTTP DNS server through Resolver.getHttpDnsResult, stores the
// answer and its time in the DnsResult and tells the resolver's handler (message 1) unless it was
// cancelled first.
package com.tencent.special.httpdns;

import android.os.Message;

class HttpDnsTask implements Runnable {
    private final Resolver resolver;
    private final DnsResult dnsResult;
    private volatile boolean cancelled;

    HttpDnsTask(Resolver resolver, DnsResult dnsResult) {
        this.resolver = resolver;
        this.dnsResult = dnsResult;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        String ip = resolver.getHttpDnsResult(dnsResult);
        if (cancelled) {
            return;
        }
        dnsResult.hdnsIp = ip;
        dnsResult.hdnsTime = System.currentTimeMillis() - start;
        Message msg = resolver.handler.obtainMessage(1, dnsResult);
        resolver.handler.sendMessage(msg);
    }

    boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasRunning = !cancelled;
        cancelled = true;
        return wasRunning;
    }
}
