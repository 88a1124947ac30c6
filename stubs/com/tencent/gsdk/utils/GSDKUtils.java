// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/** Address and number helpers. */
public class GSDKUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Random RANDOM = new Random();

    public static boolean isIpAddress(String s) {
        return s != null && IPV4.matcher(s).matches();
    }

    /** The host's IPv4 addresses (the host itself if it is one); empty when it cannot be resolved. */
    public static List<String> getDomainIpList(String host) {
        List<String> ips = new ArrayList<String>();
        if (host == null || host.length() == 0) {
            return ips;
        }
        if (isIpAddress(host)) {
            ips.add(host);
            return ips;
        }
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                String ip = a.getHostAddress();
                if (isIpAddress(ip)) {
                    ips.add(ip);
                }
            }
        } catch (Exception ignored) {
        }
        return ips;
    }

    /** A random number in [min, max]. */
    public static int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
