/*
 * A pull-to-refresh RecyclerView that wraps each scroll in a QAPM drop-frame scene, so frame drops
 * are measured per screen. Any non-idle scroll state begins the scene and a return to idle ends
 * it. The scene name comes from setSceneName. While the name still holds the sentinel, it is
 * filled in from the top fragment's simple class name the first time the scroll state changes.
 */
package com.tencent.solromex.social.core.qapm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.qapmsdk.QAPM;

public class QAPMRecycleView extends CustomRecyclerView {

    /**
     * Sentinel meaning no scene name has been chosen yet; ensureSceneName compares against it by
     * value.
     */
    private static final String SCENE_NAME_UNKNOWN = "Unknow";
    private String mSceneName = SCENE_NAME_UNKNOWN;

    public QAPMRecycleView(Context context) {
        super(context);
    }

    public QAPMRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QAPMRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSceneName(String sceneName){
        mSceneName = sceneName;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Resolved before every begin or end call, so once a name is found both calls use the same
        // one.
        ensureSceneName();
        if(state == SCROLL_STATE_IDLE) {
            QAPM.endScene(mSceneName, QAPM.ModeDropFrame);
        } else {
            // Runs for each non-idle state, so a drag that turns into settling calls beginScene
            // twice before the matching end.
            QAPM.beginScene(mSceneName, QAPM.ModeDropFrame);
        }
    }

    private void ensureSceneName() {
        if (SCENE_NAME_UNKNOWN.equals(mSceneName)) {
            // The context only gates the lookup; the fragment is read from the static top
            // activity. If it is null, the sentinel stays and the lookup is retried on the next
            // state change.
            if (getContext() != null && getContext() instanceof BaseFragmentActivity) {
                BaseFragment baseFragment = BaseFragmentActivity.sTopActivity.getTopFragment();
                if (baseFragment != null) {
                    setSceneName(baseFragment.getClassSimpleName());
                }
            }

        }
    }
}
