package com.tencent.solromex.social.module.record;

import android.graphics.Canvas;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;

/**
 * Draws the header of the top item's group over the list. When the next header reaches it, the
 * current header is pushed up.
 */
public class StickyHeadersItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter assosiated with the RecyclerView.
     */
    private StickyHeaderAdapter adapter;

    /**
     * The single cached header view, reused for every header id.
     */
    private View headerView;

    int currentHeaderId;

    /**
     * The height of the sticky header
     */
    private int headerHeight;

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(c, recyclerView, state);

        // Using the first item in the list
        View topChild = recyclerView.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = recyclerView.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Nothing is drawn while the first item sits at or below the list top.
        if (topChildPosition == 0 && topChild.getTop() >= 0) {
            return;
        }

        // The header is measured and laid out each frame before the lookup, because
        // findChildAtOffset uses its bottom edge.
        View currentHeader = getHeaderView(topChildPosition, recyclerView);
        fixLayoutSize(recyclerView, currentHeader);
        View childInContact = findChildAtOffset(recyclerView, currentHeader.getBottom());

        // When no child spans the header's bottom edge, nothing is drawn this frame.
        if (childInContact != null) {
            // The header is pushed when the item under its bottom edge is itself a header.
            if (adapter.isHeader(recyclerView.getChildAdapterPosition(childInContact))) {
                drawPushedHeader(c, currentHeader, childInContact);
            } else {
                drawHeader(c, currentHeader);
            }
        }
    }

    /**
     * Only one view is ever inflated, so layoutId matters only on the first call and every header
     * id shares that layout. The inflated root must be a RelativeLayout; a FlashLayout 30dp high
     * is added to it.
     */
    @NonNull
    private View createHeaderView(RecyclerView parent, int layoutId) {
        if (headerView == null) {
            View header = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);

            FlashLayout flashLayout = new FlashLayout(header.getContext());
            flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(30.0F)));
            ((RelativeLayout) header).addView(flashLayout);
            headerView = header;
        }
        return headerView;
    }

    /**
     * Binds only when the header id changes, so drawing the same group again does not rebind.
     */
    private View getHeaderView(int itemPosition, RecyclerView parent) {
        int headerId = adapter.getHeaderId(itemPosition);
        boolean created = headerView == null;
        View header = createHeaderView(parent, adapter.getHeaderLayoutId(headerId));
        if (created || currentHeaderId != headerId) {
            currentHeaderId = headerId;
            adapter.bindHeader(header, headerId);
        }

        return header;
    }

    /**
     * Draws a header at its natural position.
     */
    private void drawHeader(Canvas c, View header) {
        c.save();
        // fixLayoutSize lays the header out at 0, so getTop is 0 and the header is drawn at the
        // list top.
        c.translate(0, header.getTop());
        header.draw(c);
        c.restore();
    }

    /**
     * Draws a sticky header.
     */
    private void drawPushedHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // For example, with the next header's top at 20 and a header height of 30, drawing starts
        // at -10, so the bottom edge meets the next header.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Finds a child view at the given layout offset not taking the decorations into account.
     *
     * @param recyclerView RecyclerView
     * @param offset       Offset without decorations
     * @return The view at the given offset
     */
    private View findChildAtOffset(RecyclerView recyclerView, int offset) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getBottom() > offset && child.getTop() <= offset) {
                return child;
            }
        }
        return null;
    }


    /**
     * Fixes the size of the header by measuring and laying it out. If needed, it is shrinked to fit
     * the RecyclerView's width.
     *
     * @param parent RecylerView
     * @param header Header view
     */
    private void fixLayoutSize(ViewGroup parent, View header) {
        // Width is exactly the list width; height is unspecified so the header takes its own
        // height. The layout is placed at 0,0 because the header is never attached to the list.
        int wspec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int hspec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(wspec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(hspec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);

        headerHeight = header.getMeasuredHeight();

        header.layout(0, 0, header.getMeasuredWidth(), headerHeight);
    }

    public interface StickyHeaderAdapter {
        /**
         * Returns the header id for the item at the given position.
         *
         * @param position the item position
         * @return the header id
         */
        int getHeaderId(int position);


        /**
         * The second argument receives the header id from getHeaderId, not an item position.
         */
        void bindHeader(View header, int position);


        boolean isHeader(int position);

        /**
         * Returns the layout resource to construct the header for the given headerId.
         *
         * @param headerId the header id
         * @return the layout resource
         */
        int getHeaderLayoutId(int headerId);
    }
}
