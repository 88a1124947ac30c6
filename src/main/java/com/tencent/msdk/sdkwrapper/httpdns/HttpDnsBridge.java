/*
 * Resolves a domain name through Resolver and returns only the first address in its
 * semicolon-separated result. It returns an empty string when the name is empty, when nothing
 * resolves, or when the first entry is blank. Lookups slower than one second and empty results are
 * also sent as statistics events.
 */
package com.tencent.msdk.sdkwrapper.httpdns;

import android.text.TextUtils;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.special.httpdns.Resolver;

import java.util.HashMap;
import java.util.Map;

public class HttpDnsBridge {
    public static String getIpByName(String domainName) {
        if(TextUtils.isEmpty(domainName)){
        	MLog.e("Error:domainName is empty!");
        	return "";
        }
        
        MLog.w("domainName is ：" + domainName);
        
        long startTime = System.currentTimeMillis();
        String ips = Resolver.getInstance().getAddrByName(domainName);      
        long costTime = System.currentTimeMillis() - startTime;
        
        MLog.d("time:"+costTime+" Ip set is : " + ips);
        
        // Lookups slower than 1000 ms are reported with the raw result and the elapsed
        // milliseconds, whether or not they produced an address.
        if(costTime > 1000) {
        	Map<String, String> params = new HashMap<String, String>();
        	params.put("ip", ips);
        	params.put("time", "" + costTime);
        	DataStatistics.getInstance().ReportStatEvent(true, "WGhttpdns_time", params);
        }
        
        if(TextUtils.isEmpty(ips)){
        	MLog.w("Warning:ip set is empty.");
        	DataStatistics.getInstance().ReportStatEvent(true, "WGhttpdns_ip", null); 
        	return "";
        }
        
        // For "a;b" this gives ["a","b"] and returns "a". For ";b" the first element is empty, so
        // the method falls through and returns an empty string.
        String[] ipList = ips.split(";");
        
        if(ipList==null || ipList.length==0){
        	MLog.w("Warning:the first ip is empty!");
        }else if(TextUtils.isEmpty(ipList[0])){
        	MLog.w("Warning:the first ip is empty!");
        }else{
        	return ipList[0];
        }
        
        return "";
    }
}
