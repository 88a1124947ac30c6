package com.tencent.solromex.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the app's module services by interface. ModuleServiceManager registers each
 * implementation class; the instance is made on the first getService and, as an IProvider, given
 * the application context through init before it is handed out.
 */
public final class ServiceCenter {

    private static final String TAG = "ServiceCenter";

    private static final Map<Class<?>, Class<?>> sImplClasses = new HashMap<>();
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    private ServiceCenter() {
    }

    public static synchronized <T> void register(Class<T> service, Class<? extends T> implClass) {
        sImplClasses.put(service, implClass);
        sServices.remove(service);
    }

    /**
     * For an implementation in a module loaded by name: registered only if the class is there and
     * implements service.
     */
    public static synchronized <T> void register(Class<T> service, String implClassName) {
        try {
            Class<?> implClass = Class.forName(implClassName);
            if (service.isAssignableFrom(implClass)) {
                sImplClasses.put(service, implClass);
                sServices.remove(service);
            } else {
                Logger.e(TAG, implClassName + " does not implement " + service);
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "service class not found " + implClassName, e);
        }
    }

    /**
     * Returns null when no implementation is registered for service or it cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        Object instance = sServices.get(service);
        if (instance != null) {
            return (T) instance;
        }
        Class<?> implClass = sImplClasses.get(service);
        if (implClass == null) {
            Logger.e(TAG, "no service registered for " + service);
            return null;
        }
        try {
            instance = implClass.newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "create service " + implClass + " failed", e);
            return null;
        }
        if (instance instanceof IProvider) {
            Context context = Env.getApplication();
            ((IProvider) instance).init(context);
        }
        sServices.put(service, instance);
        return (T) instance;
    }
}
