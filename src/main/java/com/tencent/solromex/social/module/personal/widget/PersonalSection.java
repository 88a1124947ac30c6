/*
 * Base for profile sections that are keyed either by uid or by openId with platform and partition.
 * The host drives each section through attach, scroll, visibility and destroy callbacks; onDetach
 * is the only one with an empty default.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

abstract public class PersonalSection {
    protected long uid = 0;
    protected String openId = "";
    protected int platform;
    protected int partition;

    public PersonalSection(long uid) {
        this.uid = uid;
    }

    public PersonalSection(String openId, int platform, int partition) {
        // A null openId is stored as an empty string, so subclasses can use it without null
        // checks.
        this.openId = openId == null ? "" : openId;
        this.platform = platform;
        this.partition = partition;
    }


    abstract public void onAttach(Context context, RecyclerView recyclerView, View footerView);

    public void onDetach() {
    }

    abstract public void onScrolled(RecyclerView recyclerView, int dx, int dy, int lastItemPosition);

    abstract public void onScrollStateChanged(RecyclerView recyclerView, int newState);

    abstract public void onDestroy();

    abstract public void onVisibilityChanged(boolean visible);


}
