/*
 * Hosts one match screen, a single-battle or a multiplayer fragment, chosen by the type extra that
 * the two static start methods put into the launching intent. The data Bundle passed to either
 * start method reaches the chosen fragment unchanged through loadRootFragment. Back presses close
 * the activity once only one back-stack entry remains.
 */
package com.tencent.solromex.social.module.game;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.game.multibattle.MultiplayerMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;

public class GameMatchActivity extends SolromexBaseActivity {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_DATA = "data";
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_MULTI = 2;

    private boolean pendingFinish = false;

    /**
     * Both start methods differ only in the type extra they write, and both always return true.
     */
    public static boolean startSingleBattle(BaseFragmentActivity activity, Bundle data) {
        Intent intent = new Intent(activity, GameMatchActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_SINGLE);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivity(intent);
        return true;
    }

    public static boolean startMultiplayer(BaseFragmentActivity activity, Bundle data) {
        Intent intent = new Intent(activity, GameMatchActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_MULTI);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing or unknown type reads as 0, which matches no case, so no fragment is loaded
        // into the container.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        Bundle data = intent.getBundleExtra(EXTRA_DATA);

        switch (type) {
            case TYPE_SINGLE:
                loadRootFragment(R.id.container, new SingleBattleMatchFragment(), data);
                break;
            case TYPE_MULTI:
                loadRootFragment(R.id.container, new MultiplayerMatchFragment(), data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // At one back-stack entry or fewer the activity finishes directly; only deeper stacks go
        // to the default handling, which pops one level.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
