/*
 * Hosts the settings screen: on creation it places a new SettingsFragment, with no arguments, into
 * the container view.
 */
package com.tencent.solromex.social.module.setting;

import android.os.Bundle;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;

public class SettingActivity extends SolromexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRootFragment(R.id.container, new SettingsFragment(), null);
    }
}
