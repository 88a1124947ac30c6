/*
 * Routes custom key-value events to MTA and Beacon, each gated by its own PlayerConfig switch.
 * init sets up both channels on a background thread. trackCustomKVEvent can also start Beacon
 * itself when the Beacon switch is on but init has not reached it, and sIsBeaconInited is shared
 * between the two paths to prevent a second setup.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.options;

import android.content.Context;

import com.tencent.odk.player.StatService;
import com.tencent.qqlive.tvkplayer.bridge.TVKSDKMgrWrapper;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;

import java.util.Properties;

/**
 * Report配置类
 */
public class TVKReportOptions {

    private static final String TAG = "TVKPlayer[TVKReportOptions.java]";

    /**
     * Set before TVKBeaconReportOptions.init is called on either path.
     */
    private static boolean sIsBeaconInited = false;

    public static void init(final Context context) {
        try {
            // The setup runs on the shared pool, so init returns before MTA or Beacon is
            // configured.
            TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(
                    (new Runnable() {
                        @Override
                        public void run() {
                            TVKMtaOptions.initMTAConfig(context.getApplicationContext(), TVKSDKMgrWrapper.isDebug);
                            if (TVKMediaPlayerConfig.PlayerConfig.beacon_report_on.getValue()) {
                                sIsBeaconInited = true;
                                TVKBeaconReportOptions.init(context.getApplicationContext(), TVKSDKMgrWrapper.isDebug);
                            }
                        }
                    }));
        } catch (Throwable e) {
            // A failure to submit the task is only logged, so init never throws.
            TVKLogUtil.i("TVKPlayer", "TVKReportOptions:" + e.toString());
        }
    }

    /**
     * The MTA and Beacon switches are read on every call, so changing either one takes effect on
     * the next event without a new init.
     */
    public static void trackCustomKVEvent(Context context, String eventId, Properties props) {
        if (TVKMediaPlayerConfig.PlayerConfig.mta_report_on.getValue()) {
            StatService.trackCustomKVEvent(context, eventId, props, TVKMtaOptions.getMtaSpecifInfo());
        }
        if (TVKMediaPlayerConfig.PlayerConfig.beacon_report_on.getValue()) {
            // Covers events sent before the background init has run, or while the Beacon switch
            // was off at init and is on now.
            if (!sIsBeaconInited) {
                sIsBeaconInited = true;
                TVKBeaconReportOptions.init(context.getApplicationContext(), TVKSDKMgrWrapper.isDebug);
            }
            TVKBeaconReportOptions.trackCustomKVEvent(context, eventId, props);
        }
    }
}
