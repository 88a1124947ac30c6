/*
 * Opens the combined search screen (search_type 0) with a back button and a preset keyword, so a
 * search starts at once. It clears the shared MomentSearchCache when the fragment is destroyed.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.os.Bundle;
import android.view.View;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.friend.momentrecommend.search.MomentSearchCache;

public class MomentKeywordSearchFragment extends MomentSearchFragment implements View.OnClickListener {

    public static void launchWithKeyword(BaseFragmentActivity fragmentActivity, String keyword) {
        MomentKeywordSearchFragment fragment = new MomentKeywordSearchFragment();
        Bundle args = new Bundle();
        args.putInt("search_type", 0);
        args.putBoolean("show_back_button", true);
        // A non-empty keyword sends initViews to the branch that fills the input and searches.
        args.putString("default_keyword", keyword);
        fragmentActivity.startFragment(fragment, args, true, 1, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MomentSearchCache.clear();
    }


}
