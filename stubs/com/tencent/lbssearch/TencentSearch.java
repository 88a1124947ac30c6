// Stands in for the older Tencent LBS search API's TencentSearch (web-service client for place and
// address search): the Tencent LBS service cannot be reached from here, so a request reports
// onFailure on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;

public class TencentSearch {
    /** Status passed to onFailure: the search service is not available. */
    public static final int STATUS_SERVICE_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, final HttpResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(STATUS_SERVICE_UNAVAILABLE, "LBS search service not available", null);
                }
            }
        });
    }
}
