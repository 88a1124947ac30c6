/*
 * Shows a back-to-previous-game button only when a previous game id is set, differs from the
 * current one and has a config entry. Both setters store their id and then call refresh, which
 * recomputes the text and visibility from both ids, so setGameId and setLastGameId may be called
 * in either order. setVisibility is overridden so the listener is told only when the visibility
 * actually changes. A click opens the previous game's home page in the hosting activity.
 */
package com.tencent.solromex.social.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.homepage.HomePageFragment;

import solromex.GameConf;

/**
 * The shortcut on a game's home page back to the home page of the game the user came from. It
 * is shown only when that game is known and differs from this page's game; its listener hears
 * every change of its visibility.
 */
public class ShortCutButtonView extends TextView implements View.OnClickListener {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged2(View shortCutView, int visibility);
    }

    private OnVisibilityChangedListener visibilityListener;
    private int gameId;
    private int lastGameId;

    public ShortCutButtonView(Context context) {
        this(context, null);
    }

    public ShortCutButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        // The view starts hidden until the ids arrive; calling super bypasses the override, and no
        // listener can be registered yet anyway.
        super.setVisibility(GONE);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    public void setLastGameId(int lastGameId) {
        this.lastGameId = lastGameId;
        refresh();
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
        refresh();
    }

    private void refresh() {
        // Ids of 0 or below count as unknown, and a match with this page's game is skipped; e.g.
        // lastGameId 5 with gameId 5 gives null and hides the button, as does a failed config
        // lookup.
        GameConf.GameListConf lastGame = lastGameId > 0 && lastGameId != gameId ? GameConfManager.getGameListConf(lastGameId) : null;
        if (lastGame != null) {
            setText("返回" + lastGame.getGameName());
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // This must be read before super.setVisibility, because afterwards getVisibility already
        // returns the new value; GONE to VISIBLE notifies, but VISIBLE to VISIBLE does not.
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChanged2(this, visibility);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored without a positive previous id or when the context is not a
        // BaseFragmentActivity, the type startHomePage needs.
        if (lastGameId > 0 && getContext() instanceof BaseFragmentActivity) {
            HomePageFragment.startHomePage(lastGameId, (BaseFragmentActivity) getContext());
        }
    }
}
