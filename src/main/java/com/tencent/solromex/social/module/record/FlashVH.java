/*
 * Wraps a FlashLayout in a RelativeLayout container to act as a RecyclerView item holder for data
 * of any type. Each create method inflates item_flash_view_holder, gives the container a full or
 * fixed pixel width with wrap-content height, and adds a new FlashLayout as its first child. The
 * holder keeps the container as its item view and that child as flashLayout. On bind, a
 * ComponentProvider turns the item into a ViewComponent, the FlashLayout renders it, and the
 * container's height is set to the component's bounds height.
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

public final class FlashVH<T> extends BaseViewHolder<T> {

    protected FlashLayout         flashLayout;
    protected ComponentProvider listener;

    @Override
    public void initView(View view) {
    }

    @Override
    protected void bind(T data, int position) {
        // With no provider, or a provider that returns null, render receives null and the
        // container height becomes 0.
        ViewComponent viewComponent = null;
        if (listener != null) {
            viewComponent = listener.getViewComponent(data, position);
        }
        flashLayout.render(viewComponent);

        if (flashLayout.getParent() != null) {
            ViewGroup container = (ViewGroup) flashLayout.getParent();
            // The float height is cut to an int; for example, 120.7 becomes 120.
            int h = viewComponent != null ? (int) viewComponent.boundsWithChild.height() : 0;
            // Layout params are replaced only when the height changes, because setLayoutParams
            // asks for a new layout pass on every call.
            if (container.getLayoutParams() == null || container.getLayoutParams().height != h) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params == null) {
                    // A container with no params gets full width and the computed height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                } else {
                    params.height = h;
                }
                container.setLayoutParams(params);
            }
        }
    }

    /**
     * Takes the container's first child as the FlashLayout. create adds that child.
     */
    private FlashVH(ViewGroup itemView, ComponentProvider listener) {
        super(itemView);
        this.listener = listener;
        this.flashLayout = (FlashLayout) itemView.getChildAt(0);
    }

    public static <Q> FlashVH<Q> create(Context context, ViewGroup parent, ComponentProvider<Q> listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flash_view_holder, parent, false);
        // Only the container element becomes the holder's view; the inflated root around it is not
        // kept.
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FlashLayout flashLayout = new FlashLayout(context);
        flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(flashLayout);
        return new FlashVH<Q>(container, listener);
    }

    /**
     * Works like the other create, except that the container is fixed at width pixels instead of
     * matching its parent.
     */
    public static <Q> FlashVH<Q> create(Context context, ViewGroup parent, int width, ComponentProvider<Q> listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flash_view_holder, parent, false);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
        container.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        FlashLayout flashLayout = new FlashLayout(context);
        flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(flashLayout);
        return new FlashVH<Q>(container, listener);
    }

    /**
     * May return null for an item; that renders nothing and collapses the row to height 0.
     */
    public interface ComponentProvider<T> {
        ViewComponent getViewComponent(T data, int position);
    }
}
