package com.tencent.solromex.social.module.moments.publish;

import android.os.Bundle;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;

/**
 * Hosts the publish screen when a game shares into moments; the intent extras (such as
 * "share_game_id") become the fragment's arguments.
 */
public class ShareMomentsActivity extends SolromexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        loadRootFragment(R.id.container, new MomentsPublishFragment(), bundle);
    }
}
