/*
 * Bubble-style container that draws a small pointer image (the tine) above or below a content
 * area. The constructor inflates a template holding the tine and a LinearLayout container, then
 * places both according to the tine_gravity attribute. Children declared in XML are moved into the
 * container after inflation. setTineGravity rebuilds the placement rules whenever the gravity or
 * the tip margin changes.
 */
package com.tencent.solromex.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.common.widget.R;

import java.util.ArrayList;
import java.util.List;

public class CommonBaseViewGroup extends RelativeLayout {
    public static final int TOP_LEFT = 0;
    public static final int TOP_CENTER = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_LEFT = 3;
    public static final int BOTTOM_CENTER = 4;
    public static final int BOTTOM_RIGHT = 5;
    private int mGravity;
    /**
     * Horizontal inset of the tine from the container's left or right edge; only the LEFT and
     * RIGHT gravities use it.
     */
    private int mTipMargin = (int) VitualDom.getPixel(10f);
    /**
     * Scratch list used only inside onFinishInflate.
     */
    List<View> views = new ArrayList<>();
    ImageView mTineImageView;
    private LinearLayout mContainerLinearLayout;

    public CommonBaseViewGroup(Context context) {
        this(context, null);
    }

    public CommonBaseViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonBaseViewGroup);
        // When the attribute is absent this defaults to 0, which is TOP_LEFT.
        int gravity = a.getInt(R.styleable.CommonBaseViewGroup_tine_gravity, 0);
        a.recycle();
        // init must come before setTineGravity, because setTineGravity reads the tine and
        // container views that init looks up.
        init();
        setTineGravity(gravity);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_base_viewgroup, this, true);
        mTineImageView = (ImageView) findViewById(R.id.iv_tine);
        mContainerLinearLayout = (LinearLayout) findViewById(R.id.ll_container);
    }

    public void setTipMargin(int tipMargin) {
        this.mTipMargin = tipMargin;
        // Reapplies the current gravity so the new margin takes effect immediately.
        setTineGravity(mGravity);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The template children were inflated in the constructor, so at this point every other
        // child comes from the XML that uses this view.
        views.clear();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() != R.id.iv_tine && getChildAt(i).getId() != R.id.ll_container) {
                views.add(getChildAt(i));
            }
        }
        // Children are collected first and moved afterwards, because removing them while iterating
        // by index would shift the indexes and skip children.
        for (View v : views) {
            removeView(v);
            mContainerLinearLayout.addView(v);
        }
        views.clear();
    }

    public void setTineGravity(int gravity) {
        this.mGravity = gravity;
        // A fresh params object is built on every call so that rules from the previous gravity
        // cannot remain on the tine.
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The container keeps its existing params object, so its margins are zeroed here and, for
        // the bottom cases, the BELOW rule is removed explicitly.
        LayoutParams rl = (LayoutParams) mContainerLinearLayout.getLayoutParams();
        rl.setMargins(0, 0, 0, 0);
        switch (gravity) {
            case TOP_LEFT:
                // For the top cases the tine is flipped, stays at the top, and the container sits
                // below it.
                mTineImageView.setRotation(180f);
                layoutParams.removeRule(BELOW);
                rl.addRule(BELOW, R.id.iv_tine);
                layoutParams.setMargins(mTipMargin, 0, 0, 0);
                // The negative top margin of VitualDom.getPixel(-1f) pulls the container up onto
                // the tine's bottom edge so the two overlap without a gap.
                rl.setMargins(0, (int) VitualDom.getPixel(-1f), 0, 0);
                break;
            case TOP_CENTER:
                mTineImageView.setRotation(180f);
                layoutParams.removeRule(BELOW);
                layoutParams.addRule(CENTER_HORIZONTAL);
                rl.addRule(BELOW, R.id.iv_tine);
                rl.setMargins(0, (int) VitualDom.getPixel(-1f), 0, 0);
                break;
            case TOP_RIGHT:
                mTineImageView.setRotation(180f);
                layoutParams.removeRule(BELOW);
                // ALIGN_END lines the tine's end edge up with the container's end edge, and the
                // right margin then insets it by mTipMargin; for example, with the default margin
                // the tine sits getPixel(10f) in from the right edge.
                layoutParams.addRule(ALIGN_END, R.id.ll_container);
                rl.addRule(BELOW, R.id.iv_tine);
                layoutParams.setMargins(0, 0, mTipMargin, 0);
                rl.setMargins(0, (int) VitualDom.getPixel(-1f), 0, 0);
                break;
            case BOTTOM_LEFT:
                // For the bottom cases the tine is unrotated and placed below the container,
                // overlapping it through its own negative top margin.
                mTineImageView.setRotation(0f);
                rl.removeRule(BELOW);
                layoutParams.addRule(BELOW, R.id.ll_container);
                layoutParams.setMargins(mTipMargin, (int) VitualDom.getPixel(-1f), 0, 0);
                break;
            case BOTTOM_CENTER:
                mTineImageView.setRotation(0f);
                rl.removeRule(BELOW);
                layoutParams.addRule(BELOW, R.id.ll_container);
                layoutParams.addRule(CENTER_HORIZONTAL);
                layoutParams.setMargins(0, (int) VitualDom.getPixel(-1f), 0, 0);
                break;
            case BOTTOM_RIGHT:
                mTineImageView.setRotation(0f);
                rl.removeRule(BELOW);
                layoutParams.addRule(BELOW, R.id.ll_container);
                layoutParams.addRule(ALIGN_END, R.id.ll_container);
                layoutParams.setMargins(0, (int) VitualDom.getPixel(-1f), mTipMargin, 0);
                break;
        }
        mTineImageView.setLayoutParams(layoutParams);
        mContainerLinearLayout.setLayoutParams(rl);
    }
}
