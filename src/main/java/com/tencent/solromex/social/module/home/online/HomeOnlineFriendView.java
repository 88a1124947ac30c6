/*
 * Declares a frame layout whose recyclerView field is filled by its generated view binder from the
 * layout's recycler id.
 */
package com.tencent.solromex.social.module.home.online;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.tencent.solromex.R;

public  class HomeOnlineFriendView extends FrameLayout {
    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    protected HomeOnlineFriendView(){
        super(null);
    }
}
