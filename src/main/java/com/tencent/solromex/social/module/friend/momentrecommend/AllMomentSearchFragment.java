/*
 * Opens a moment search screen and empties the shared search cache when the screen is destroyed.
 * launch starts it through the activity's fragment stack with search_type 0, and onDestroy calls
 * MomentSearchCache.clear after the parent teardown so a later search starts without earlier
 * cached state.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.os.Bundle;
import android.view.View;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.friend.momentrecommend.search.MomentSearchCache;

public class AllMomentSearchFragment extends MomentSearchFragment implements View.OnClickListener {

    public static void launch(BaseFragmentActivity baseFragmentActivity) {
        AllMomentSearchFragment momentFollowFriendRecommendSearchFragment = new AllMomentSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", 0);
        baseFragmentActivity.startFragment(momentFollowFriendRecommendSearchFragment, bundle, true, 2, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MomentSearchCache.clear();
    }
}
