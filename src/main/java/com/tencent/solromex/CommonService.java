/*
 * Static registry that maps a class key to one implementation: each key can be registered once,
 * and lookups of an unregistered key return null.
 */
package com.tencent.solromex;

import java.util.HashMap;
import java.util.Map;

public class CommonService {
    private static Map<Class, Object> serviceMap = new HashMap<>();

    public static synchronized <T> void register(Class<T> clazz, T service) throws Exception {
        // A key already mapped to a non-null service is rejected; registering null leaves the slot
        // open, so a later registration for that key succeeds.
        if (serviceMap.get(clazz) == null) {
            serviceMap.put(clazz, service);
        } else {
            throw new Exception("duplicate impl:" + clazz.getCanonicalName());
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        return (T) serviceMap.get(clazz);
    }
}
