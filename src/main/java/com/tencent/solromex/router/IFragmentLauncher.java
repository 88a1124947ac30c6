/*
 * Contract for starting a fragment with arguments, animation, target activity and commit options.
 */
package com.tencent.solromex.router;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 用于fragment中启动其他fragment
 */
public interface IFragmentLauncher {
    void startFragment(Fragment fragment, Bundle bundle, boolean useNewActivity, int enterAnim, boolean commitNow);
}
