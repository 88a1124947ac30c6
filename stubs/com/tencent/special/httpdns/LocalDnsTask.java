// Stands in for the HttpDNS SDK's LocalDnsTask (com.tencent.special.httpdns, part of MSDK, not
// served by any registry): resolves the domain with the system resolver, stores the address and its
// time in the DnsResult and tells the resolver's handler (message 2) unless it was cancelled first.
package com.tencent.special.httpdns;

import android.os.Message;

class LocalDnsTask implements Runnable {
    private final Resolver resolver;
    private final DnsResult dnsResult;
    private volatile boolean cancelled;

    LocalDnsTask(Resolver resolver, DnsResult dnsResult) {
        this.resolver = resolver;
        this.dnsResult = dnsResult;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        String ip = Resolver.resolveHostAddress(dnsResult.domain);
        if (cancelled) {
            return;
        }
        dnsResult.ldnsIp = ip;
        dnsResult.ldnsTime = System.currentTimeMillis() - start;
        Message msg = resolver.handler.obtainMessage(2, dnsResult);
        resolver.handler.sendMessage(msg);
    }

    boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasRunning = !cancelled;
        cancelled = true;
        return wasRunning;
    }
}
