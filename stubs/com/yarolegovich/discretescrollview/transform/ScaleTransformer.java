// Stand-in for com.yarolegovich.discretescrollview.transform.ScaleTransformer of DiscreteScrollView
// (not served by any registry): items shrink linearly from full size at the centre to the minimum
// scale one item away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private float minScale = 0.8f;

    private ScaleTransformer() {
    }

    @Override
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
