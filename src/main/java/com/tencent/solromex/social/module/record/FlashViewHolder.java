/*
 * Lets a list row show a ViewComponent supplied for each item by drawing it in a FlashLayout held
 * inside an inflated RelativeLayout container. Both create methods inflate the container, size it,
 * append a new FlashLayout and pass the container to the private constructor, which finds that
 * FlashLayout again as child 0. On each bind the provider is asked for a component, the
 * FlashLayout renders it, and the container's height is set to the rendered height so the row
 * wraps the result.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

public final class FlashViewHolder<T> extends BaseViewHolder<T> {

    protected FlashLayout flashLayout;

    protected ViewComponentProvider<T> provider;

    /**
     * Depends on the FlashLayout being the container's first child, since it is found by index
     * rather than by id.
     */
    private FlashViewHolder(ViewGroup parent, ViewComponentProvider<T> provider) {
        super(parent);
        this.provider = provider;
        flashLayout = (FlashLayout) parent.getChildAt(0);
    }

    @Override
    public void initView(View view) {
    }

    @Override
    protected void bind(T t, int position) {
        // A missing provider means a null component is rendered and, below, the row height becomes
        // 0.
        ViewComponent viewComponent = provider != null ? provider.getViewComponent(t, position) : null;
        flashLayout.render(viewComponent);

        // 让外层容器高度跟随渲染结果
        if (flashLayout.getParent() != null) {
            ViewGroup parent = (ViewGroup) flashLayout.getParent();
            // The float bounds height is truncated, so a height of 120.7 becomes 120. A null
            // component collapses the container to 0.
            int height = viewComponent != null ? (int) viewComponent.boundsWithChild.height() : 0;
            // Layout params are only replaced when the height actually differs, because
            // setLayoutParams requests a new layout pass on every call.
            if (parent.getLayoutParams() == null || parent.getLayoutParams().height != height) {
                ViewGroup.LayoutParams params = parent.getLayoutParams();
                if (params == null) {
                    // Without existing params the container gets full width plus the computed
                    // height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    params.height = height;
                }
                parent.setLayoutParams(params);
            }
        }
    }

    /**
     * Sizes the container to the parent's full width. Its height starts as wrap-content and is
     * overwritten by bind.
     */
    public static <Q> FlashViewHolder<Q> create(Context context, ViewGroup parent, ViewComponentProvider<Q> provider) {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.item_flash_view_holder, parent, false).
                findViewById(R.id.container);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FlashLayout flashLayout = new FlashLayout(context);
        flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(flashLayout);
        return new FlashViewHolder<>(container, provider);
    }

    /**
     * Same as the other create, but the container gets the given fixed pixel width instead of
     * matching the parent.
     */
    public static <Q> FlashViewHolder<Q> create(Context context, ViewGroup parent, int width,ViewComponentProvider<Q> provider) {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.item_flash_view_holder, parent, false).
                findViewById(R.id.container);
        container.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        FlashLayout flashLayout = new FlashLayout(context);
        flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(flashLayout);
        return new FlashViewHolder<>(container, provider);
    }

    /**
     * Called on every bind. Returning null yields an empty, zero-height row.
     */
    public interface ViewComponentProvider<T> {
        ViewComponent getViewComponent(T data, int position);
    }
}
