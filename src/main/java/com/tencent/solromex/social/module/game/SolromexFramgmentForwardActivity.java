/*
 * Trampoline activity that shows one screen chosen by the forward_type extra. Type 1 opens the
 * total rank list for game_id, type 2 loads a chat forward fragment as root with type 3 and the
 * shared game id, and any other value finishes at once. The static launchers build the matching
 * intents, and a back press closes the activity when at most one fragment is on the back stack.
 */
package com.tencent.solromex.social.module.game;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.rank.TotalRankFragment;

public class SolromexFramgmentForwardActivity extends SolromexBaseActivity {
    /**
     * Always returns true after starting the activity.
     */
    public static boolean launchGameRank(BaseFragmentActivity activity, int gameID) {
        Intent intent = new Intent(activity, SolromexFramgmentForwardActivity.class);
        intent.putExtra("game_id", gameID);
        intent.putExtra("forward_type", 1);
        activity.startActivity(intent);
        return true;
    }

    public static void launchShareGame(BaseFragmentActivity activity, int gameId, String postId) {
        Intent intent = new Intent(activity, SolromexFramgmentForwardActivity.class);
        intent.putExtra("forward_type", 2);
        intent.putExtra("share_game_id", gameId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 default sends an intent without forward_type to the finishing branch.
        int forwardType = getIntent().getIntExtra("forward_type", -1);

        switch (forwardType) {
            case 1:
                TotalRankFragment.startForGame(getIntent().getIntExtra("game_id", 0), this);
                break;
            case 2:
                Bundle shareBundle = new Bundle();
                shareBundle.putInt("type", 3);
                shareBundle.putInt("share_game_id", getIntent().getIntExtra("share_game_id", 0));
                loadRootFragment(R.id.container, new ChatForwardFragment(), shareBundle);
                break;
            default:
                finish();
                break;


        }

    }


    @Override
    public void onBackPressed() {
        // With one or no back-stack entries, the activity finishes rather than popping its only
        // fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
