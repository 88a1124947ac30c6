// Stands in for the HttpDNS SDK's DnsResult (com.tencent.special.httpdns, part of MSDK, not served
// by any registry): one lookup of a domain, filled by the HTTP DNS and local DNS tasks, kept in
// Resolver.cache and reported by Resolver.reportEvent.
package com.tencent.special.httpdns;

class DnsResult {
    /* the domain looked up */
    String domain;
    /* the address handed to the caller: the HTTP DNS one when there is one, else the local one */
    String dns;
    /* addresses from HTTP DNS (';'-separated) and from the system resolver */
    String hdnsIp;
    String ldnsIp;
    /* milliseconds each lookup took (the timeout when it did not answer in time) */
    long hdnsTime;
    long ldnsTime;
    /* the client address and TTL (seconds) the HTTP DNS server answered with */
    String clientIp;
    long ttl;
    String netType;
    /* report fields */
    String userId;
    String sdkVersion;
    String appId;
    String openId;
    /* when the lookup started */
    long startTime = System.currentTimeMillis();
}
