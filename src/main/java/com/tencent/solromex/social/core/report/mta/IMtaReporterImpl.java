/*
 * Receives reporting calls on the IPC stub side and forwards each one unchanged to the matching
 * static MtaReporter method. Key-value properties cross the process boundary as a Bundle holding
 * one Serializable Properties under KEY_PROPERTIES. getBundle builds that Bundle, and
 * getProperties unpacks it before forwarding.
 */
package com.tencent.solromex.social.core.report.mta;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.solromex.sdk.IIPCMtaReporter;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

public class IMtaReporterImpl extends IIPCMtaReporter.Stub {
    /**
     * The single Bundle key shared by getBundle and getProperties; a Bundle written under any
     * other key unpacks to null properties.
     */
    public static final String KEY_PROPERTIES = "properties";

    @Override
    public void trackBeginPage(String pageName) throws RemoteException {
        MtaReporter.trackBeginPage(pageName);
    }

    @Override
    public void trackEndPage(String pageName) throws RemoteException {
        MtaReporter.trackEndPage(pageName);
    }

    @Override
    public void trackCustomBeginKVEvent(String eventId, Bundle bundle) throws RemoteException {
        MtaReporter.trackCustomBeginKVEvent(eventId, getProperties(bundle));
    }

    @Override
    public void trackCustomEndKVEvent(String eventId, Bundle bundle) throws RemoteException {
        MtaReporter.trackCustomEndKVEvent(eventId, getProperties(bundle));
    }

    @Override
    public void trackCustomEvent(String eventId, List<String> args) throws RemoteException {
        // Converts the list to the array form MtaReporter takes. A null list throws
        // NullPointerException here, and an empty list forwards an empty array.
        MtaReporter.trackCustomEvent(eventId, args.toArray(new String[0]));
    }

    @Override
    public void trackCustomKVEvent(String eventId, Bundle bundle, boolean overWrite) throws RemoteException {
        // Forwards to the trackCustomEvent overload that takes properties and the overwrite flag.
        MtaReporter.trackCustomEvent(eventId, getProperties(bundle), overWrite);
    }

    @Override
    public void reportError(String error) throws RemoteException {
        MtaReporter.reportError(error);
    }

    @Override
    public void trackCustomEventWithLastPageName(String eventId, Bundle tag) throws RemoteException {
        MtaReporter.trackCustomEventWithLastPageName(eventId, getProperties(tag));
    }


    @Override
    public void trackCustomEventWithCurAndLastPageName(String eventId, Bundle tag) throws RemoteException {
        MtaReporter.trackCustomEventWithCurAndLastPageName(eventId, getProperties(tag));
    }

    /**
     * Returns null when the Bundle is null, the key is missing, or the stored value is not a
     * Properties. In that last case the ClassCastException is swallowed, so a HashMap stored under
     * the key yields null.
     */
    public static Properties getProperties(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Properties properties = null;
        Serializable serializable = bundle.getSerializable(KEY_PROPERTIES);
        if (serializable != null) {
            try {
                properties = (Properties) serializable;
            } catch (Throwable e) {
            }
        }
        return properties;
    }

    /**
     * Null properties give a null Bundle, matching getProperties, so null round-trips both ways.
     */
    public static Bundle getBundle(Properties properties) {
        if (properties == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PROPERTIES, properties);
        return bundle;
    }

}
