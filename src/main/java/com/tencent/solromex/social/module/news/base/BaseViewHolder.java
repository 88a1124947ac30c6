/*
 * Base RecyclerView holder that wires item click and long-click callbacks on each bind and tracks
 * window attachment and scroll state fed by the adapter. bindItem installs listeners that capture
 * the bound item, then calls the bind hook that subclasses override. The adapters here call
 * setOnItemClick and setOnItemLongClick before bindItem, and call the one-argument attach and
 * detach methods, which store the scroll state and then set the attached flag.
 */
package com.tencent.solromex.social.module.news.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected boolean isAttach;
    /**
     * Scroll state copied when the holder last attached or detached; it is not updated while the
     * holder stays on screen.
     */
    protected int scrollStatus;

    protected OnItemClickListener<T> onItemClick;
    protected OnItemLongClickListener<T> onItemLongClick;

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getContentView() {
        return itemView;
    }

    protected <L> L findViewById(int resId) {
        return getContentView() == null ? null : (L) getContentView().findViewById(resId);
    }

    public Context getContext() {
        return itemView == null ? null : itemView.getContext();
    }

    public void bindItem(@Nullable final T item, final int position) {
        bindItem(item, position, null);
    }

    /**
     * Listeners are replaced on every bind so they capture the current item. The position passed
     * on comes from getAdapterPosition at click time, not the bound position, and negative values
     * such as RecyclerView.NO_POSITION during removal are ignored. payloads is not passed on to
     * bind.
     */
    public void bindItem(@Nullable final T item, final int position, List<Object> payloads) {
        View view = getContentView();
        if (view != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (onItemClick != null && adapterPosition >= 0) {
                        onItemClick.onItemClick(item, adapterPosition, v);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so the view's normal
                    // handling goes on.
                    if (onItemLongClick == null) {
                        return false;
                    }

                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition < 0) {
                        return false;
                    }

                    return onItemLongClick.onItemLongClick(item, adapterPosition, v);
                }
            });
        }
        bind(item, position);
    }

    protected void bind(@Nullable T item, int position) {

    }

    /**
     * Called once after creation with getContentView(), before the first bind; child views are
     * looked up here.
     */
    public abstract void initView(View view);

    public void setOnItemClick(OnItemClickListener<T> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnItemLongClick(OnItemLongClickListener<T> onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public boolean isAttach() {
        return isAttach;
    }

    @CallSuper
    protected void onAttachToWindow() {
        isAttach = true;
    }

    @CallSuper
    protected void onDetachedFromWindow() {
        isAttach = false;
    }

    @CallSuper
    protected void onAttachToWindow(int currentScrollingStatus) {
        scrollStatus = currentScrollingStatus;
        onAttachToWindow();
    }

    @CallSuper
    protected void onDetachedFromWindow(int currentScrollingStatus) {
        scrollStatus = currentScrollingStatus;
        onDetachedFromWindow();
    }

    protected void onViewRecycler() {

    }

    public boolean isScrolling() {
        return scrollStatus != RecyclerView.SCROLL_STATE_IDLE;
    }

    public interface OnItemClickListener<O> {
        void onItemClick(O item, int position, View view);
    }

    public interface OnItemLongClickListener<O> {
        boolean onItemLongClick(O item, int position, View view);
    }

    /**
     * The item click listener under the name some adapters use.
     */
    public interface ClickListener<O> extends OnItemClickListener<O> {
    }

    /**
     * The item long-click listener under the name some adapters use.
     */
    public interface LongClickListener<O> extends OnItemLongClickListener<O> {
    }
}
