/*
 * Sends each reporting call either across a binder to an IIPCMtaReporter or straight to
 * MtaReporter in this process, choosing per call by isRemote(). createImpl supplies the in-process
 * stub and asInterface wraps a binder received from another process. Properties cannot go over the
 * AIDL interface directly, so they are packed into a Bundle with IMtaReporterImpl.getBundle and
 * unpacked on the receiving side by getProperties. Every remote call goes through callASync, and
 * each lambda returns null because none of these reports has a result.
 */
package com.tencent.solromex.social.core.report.mta;

import android.os.IBinder;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.solromex.router.SolromexIPCServiceProxy;
import com.tencent.solromex.sdk.IIPCMtaReporter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

/**
 * Callers look this service up by this route path, so the path must match those lookups. Each
 * method either forwards over IPC or calls MtaReporter directly, depending on isRemote().
 */
@Route(path = "/report/mta")
public class IMtaReporterProxy extends SolromexIPCServiceProxy<IIPCMtaReporter> implements IMtaReportService {

    /**
     * Supplies an IMtaReporterImpl, the stub whose methods call MtaReporter and rebuild Properties
     * from each incoming Bundle.
     */
    @Override
    protected IIPCMtaReporter createImpl() {
        return new IMtaReporterImpl();
    }

    /**
     * Stub.asInterface returns the local interface when the binder lives in this process, and a
     * proxy that marshals calls otherwise.
     */
    @Override
    protected IIPCMtaReporter asInterface(@NonNull IBinder service) {
        return IIPCMtaReporter.Stub.asInterface(service);
    }

    @Override
    public void trackCustomEvent(String eventId) {
        // The remote interface has no eventId-only method, so this sends a KV event with no bundle
        // and overWrite true.
        if (isRemote()) {
            // The callback returns null because callASync takes a callback with a result, and
            // these reports have none.
            this.callASync(reporter -> {
                // A null bundle reaches the stub, where getProperties(null) gives null, so
                // MtaReporter receives null properties for this event.
                reporter.trackCustomKVEvent(eventId, null, true);
                return null;
            });
        } else {
            MtaReporter.trackCustomEvent(eventId);
        }
    }

    @Override
    public void trackCustomEvent(String eventId, boolean override) {
        // With override true this goes through the KV call with no bundle; with false it uses the
        // list-based call.
        if (isRemote()) {
            this.callASync(reporter -> {
                if (override) {
                    reporter.trackCustomKVEvent(eventId, null, override);
                } else {
                    // The empty list becomes an empty String array in the stub, so MtaReporter
                    // gets the varargs overload with zero arguments.
                    reporter.trackCustomEvent(eventId, Collections.emptyList());
                }
                return null;
            });
        } else {
            MtaReporter.trackCustomEvent(eventId, override);
        }
    }

    @Override
    public void trackCustomEvent(String eventId, Properties properties) {
        // Properties cross the process boundary wrapped in a Bundle. For this overload the remote
        // side is always called with overWrite false.
        if (isRemote()) {
            this.callASync(reporter -> {
                // A null properties argument gives a null Bundle here, which the stub turns back
                // into null Properties.
                reporter.trackCustomKVEvent(eventId, IMtaReporterImpl.getBundle(properties), false);
                return null;
            });
        } else {
            MtaReporter.trackCustomEvent(eventId, properties);
        }
    }

    @Override
    public void trackCustomEvent(String eventId, Properties properties, boolean overWrite) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // Unlike the two-argument overload, the caller's overWrite flag is passed through
                // unchanged.
                reporter.trackCustomKVEvent(eventId, IMtaReporterImpl.getBundle(properties), overWrite);
                return null;
            });
        } else {
            MtaReporter.trackCustomEvent(eventId, properties, overWrite);
        }
    }

    @Override
    public void trackCustomBeginKVEvent(String eventId, Properties properties) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // The Properties are wrapped the same way as in the KV overloads; a null argument
                // arrives at MtaReporter as null.
                reporter.trackCustomBeginKVEvent(eventId, IMtaReporterImpl.getBundle(properties));
                return null;
            });
        } else {
            MtaReporter.trackCustomBeginKVEvent(eventId, properties);
        }
    }

    @Override
    public void trackCustomEndKVEvent(String eventId, Properties properties) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // Uses the same Bundle wrapping as the begin call, so a null Properties is null on
                // both sides.
                reporter.trackCustomEndKVEvent(eventId, IMtaReporterImpl.getBundle(properties));
                return null;
            });
        } else {
            MtaReporter.trackCustomEndKVEvent(eventId, properties);
        }
    }

    @Override
    public void trackCustomEventWithLastPageName(String eventId) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // Remotely this lands on the two-argument MtaReporter method with null properties,
                // not the one-argument form used locally below.
                reporter.trackCustomEventWithLastPageName(eventId, null);
                return null;
            });
        } else {
            MtaReporter.trackCustomEventWithLastPageName(eventId);
        }
    }

    @Override
    public void trackCustomEventWithLastPageName(String eventId, Properties properties) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // The Bundle is read back on the stub side under IMtaReporterImpl.KEY_PROPERTIES.
                reporter.trackCustomEventWithLastPageName(eventId, IMtaReporterImpl.getBundle(properties));
                return null;
            });
        } else {
            MtaReporter.trackCustomEventWithLastPageName(eventId, properties);
        }
    }

    @Override
    public void trackCustomEventWithCurAndLastPageName(String eventId, Properties properties) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // Same wrapping as the last-page variant; only the remote method differs.
                reporter.trackCustomEventWithCurAndLastPageName(eventId, IMtaReporterImpl.getBundle(properties));
                return null;
            });
        } else {
            MtaReporter.trackCustomEventWithCurAndLastPageName(eventId, properties);
        }
    }

    @Override
    public void trackBeginPage(String pageName) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // Page names need no wrapping because String passes over AIDL directly.
                reporter.trackBeginPage(pageName);
                return null;
            });
        } else {
            MtaReporter.trackBeginPage(pageName);
        }
    }

    @Override
    public void trackEndPage(String pageName) {
        if (isRemote()) {
            this.callASync(reporter -> {
                reporter.trackEndPage(pageName);
                return null;
            });
        } else {
            MtaReporter.trackEndPage(pageName);
        }
    }

    @Override
    public void trackCustomEvent(String eventId, String... args) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // Arrays.asList lets the varargs array travel as the List that the IPC method
                // takes.
                reporter.trackCustomEvent(eventId, Arrays.asList(args));
                return null;
            });
        } else {
            // Locally the varargs array is handed over unchanged, with no list conversion.
            MtaReporter.trackCustomEvent(eventId, args);
        }
    }

    @Override
    public void reportError(String error) {
        if (isRemote()) {
            this.callASync(reporter -> {
                // The error text crosses the binder as a plain String and the stub forwards it to
                // MtaReporter.reportError.
                reporter.reportError(error);
                return null;
            });
        } else {
            MtaReporter.reportError(error);
        }
    }

}
