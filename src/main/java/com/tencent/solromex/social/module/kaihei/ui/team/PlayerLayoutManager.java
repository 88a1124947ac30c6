/*
 * Sizes a horizontal row of team seats by a mode and a wujun flag. After the base
 * LinearLayoutManager places the children, onLayoutChildren gives each one its width from
 * calcChildWidth and itemMargin on both sides. applyPadding then shifts the seat's wujun
 * background image in mode 2. setMode sets the shared itemMargin and requests a relayout when the
 * mode changes.
 */
package com.tencent.solromex.social.module.kaihei.ui.team;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.kaihei.seat.SeatViewHolder;
import com.tencent.solromex.widget.util.ScreenManager;

public class PlayerLayoutManager extends LinearLayoutManager {
    private int itemMargin = 5;
    private int mode = 0;
    private boolean wujunEnabled;

    public PlayerLayoutManager(Context context, boolean wujunEnabled) {
        super(context, HORIZONTAL, false);
        this.wujunEnabled = wujunEnabled;
    }

    public void setMode(int mode) {
        int lastMode = this.mode;

        // The margin is 15 pixels per side only in wujun mode 2; setting the same mode twice
        // requests no layout.
        if(wujunEnabled && mode == 2) {
            itemMargin = 15;
        } else {
            itemMargin = 5;
        }

        this.mode = mode;

        if(lastMode != this.mode) {
            requestLayout();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // i is the attached-child index, and calcChildWidth and applyPadding use it as the slot
        // number.
        for(int i = 0; i < getChildCount(); i ++) {
            int width = calcChildWidth(i);

            View child = getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if(params == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            // setLayoutParams requests another layout, so it runs only when a value changed; this
            // keeps layout passes from rescheduling each other.
            if(updateLayoutParams(params, itemMargin, itemMargin, width)) {
                child.setLayoutParams(params);
            }

            applyPadding(child, i);
        }
    }

    private boolean updateLayoutParams(RecyclerView.LayoutParams params, int leftMargin, int rightMargin, int width) {
        boolean changed = false;
        if(params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin;
            changed = true;
        }

        if(params.rightMargin != rightMargin) {
            params.rightMargin = rightMargin;
            changed = true;
        }

        if(params.width != width) {
            params.width = width;
            changed = true;
        }

        return changed;
    }

    private void applyPadding(View child, int position) {
        // Only wujun mode 2 moves the images; equal and opposite horizontal padding shifts an
        // image sideways while its content width stays the same.
        if(wujunEnabled && mode == 2) {
            if(position == 0) {
                View playerView = getPlayerView(child);
                if(playerView != null) {
                    playerView.setPadding(20, 0, -20, 0);
                }
            } else if(position == 1) {
                View playerView = getPlayerView(child);
                if(playerView != null) {
                    int middlePosition = ScreenManager.getScreenWidthPx() / 2;
                    Rect rect = new Rect();
                    playerView.getGlobalVisibleRect(rect);
                    int playerWidth = playerView.getResources().getDimensionPixelSize(R.dimen.team_player_wujun_bg_width);
                    // Centers the image on the screen: with a screen of 1080 px, an image left of
                    // 300 and a width of 200, the padding is 540 - 300 - 100 = 140.
                    int padding = middlePosition - rect.left - playerWidth / 2;
                    playerView.setPadding(padding, 0, -padding, 0);
                }
            } else if(position == 2) {
                View playerView = getPlayerView(child);
                if(playerView != null) {
                    Rect rect = new Rect();
                    playerView.getGlobalVisibleRect(rect);
                    int playerWidth = playerView.getResources().getDimensionPixelSize(R.dimen.team_player_wujun_bg_width);
                    // Puts the image's right edge 20 px inside this manager's right edge.
                    int padding = getWidth() - rect.left - playerWidth - 20;
                    playerView.setPadding(padding, 0, -padding, 0);
                }
            }
        }
    }

    private View getPlayerView(View view) {
        // The tag must be a SeatViewHolder or the cast throws; a child with no tag gets null and
        // so no padding.
        SeatViewHolder holder = (SeatViewHolder) view.getTag();
        if(holder != null) {
            return holder.wujunBgImage;
        }

        return null;
    }

    private int calcChildWidth(int position) {
        int width = getWidth();

        if(wujunEnabled) {
            if(mode == 5 || mode == 3) {
                // Ten margins cover five children, and slot 2 takes what four width/5.5 slices
                // leave: for example 1080 - 50 = 1030, so the other slots get 187 and slot 2 gets
                // 1030 - 748 = 282.
                width -= itemMargin * 10;
                if (position == 2) {
                    return width - (int) (width / 5.5) * 4;
                } else {
                    return (int) (width / 5.5);
                }
            }

            width -= itemMargin * 16;

            // With a margin of 15, 1080 - 240 = 840, so slots 3 and 4 get 280 and the rest get 46.
            if(position == 3 || position == 4) {
                return width / 3;
            } else {
                return width / 18;
            }
        }

        // Five equal children: (1080 - 50) / 5 = 206.
        return (width -  itemMargin * 10) / 5;
    }
}
