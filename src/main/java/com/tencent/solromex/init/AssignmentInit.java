package com.tencent.solromex.init;

import android.app.Application;

import com.zennoren.lib.utils.EnvironmentUtil;

/**
 * Hands the Application to the library helpers that keep a static context, before anything reads
 * their paths or settings.
 */
public final class AssignmentInit {

    private AssignmentInit() {
    }

    public static void init(Application application) {
        EnvironmentUtil.setContext(application);
    }
}
