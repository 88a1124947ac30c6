/*
 * Stacks full-size ClipImageView children, each paired with an ImageItem whose start and end
 * fractions pick the area it draws inside the container. setData rebuilds the children and their
 * holders in list order. layoutImages turns each item's fractions into a pixel rectangle from the
 * last known size. The rectangles are computed again on every size change, so data set before the
 * first layout gets its real size then.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.social.core.web.proto.WebShareParam;

import java.util.ArrayList;
import java.util.List;

public class DrawImageContainerView extends FrameLayout {

    /**
     * Holders in the same order as the child views; setData clears both together.
     */
    private ArrayList<ImageViewHolder> imageViewList = new ArrayList<>();

    /**
     * Zero until the first onSizeChanged, so rectangles computed earlier are empty.
     */
    private int viewWidth;

    private int viewHeight;

    public DrawImageContainerView(@NonNull Context context) {
        super(context);
    }

    public DrawImageContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawImageContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        layoutImages();
    }

    /**
     * Null data leaves the container empty, as an empty list does.
     */
    public void setData(List<ImageItem> data) {
        imageViewList.clear();
        removeAllViews();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ImageItem item = data.get(i);
                ClipImageView imageView = new ClipImageView(getContext());
                // Each child fills the container and stretches to it; the drawn area comes only
                // from setDrawRect.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewList.add(new ImageViewHolder(imageView, item));
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }

            layoutImages();
        }
    }

    private void layoutImages() {
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageViewHolder imageViewHolder = imageViewList.get(i);
            ImageItem item = imageViewHolder.item;
            ImageView imageView = imageViewHolder.imageView;
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();

            // With viewWidth 400, startX 0.25 and endX 0.75, x is 100 and w is 200. The int casts
            // truncate.
            int x = (int) (viewWidth * item.startX);
            int w = (int) (viewWidth * (item.endX - item.startX));
            int y = (int) (viewHeight * item.startY);
            int h = (int) (viewHeight * (item.endY - item.startY));
            ((ClipImageView) imageView).setDrawRect(x, y, w, h);
            imageView.invalidate();
        }
    }

    @NonNull
    public ArrayList<ImageViewHolder> getImageViewList() {
        return imageViewList;
    }

    public class ImageViewHolder {
        public ClipImageView imageView;
        public ImageItem item;

        public ImageViewHolder(ClipImageView imageView, ImageItem item) {
            this.imageView = imageView;
            this.item = item;
        }
    }

    public static class ImageItem {
        public String url;

        public float startX;
        public float endX;
        public float startY;
        public float endY;


        public ImageItem() {

        }

        /**
         * Copies the url and the four fractions from the share parameters.
         */
        public ImageItem(WebShareParam.ImageStyle style) {
            this.url = style.url;
            this.startX = style.startX;
            this.endX = style.endX;
            this.startY = style.startY;
            this.endY = style.endY;
        }
    }
}
