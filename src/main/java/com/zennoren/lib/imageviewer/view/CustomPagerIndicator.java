/*
 * Shows the position within a set of pages in a RelativeLayout, either as "current / total" text
 * or as a row of dot images, using two children that must come from the inflated layout. initCount
 * must run first: it stores the count, clamps the start index, hides the whole view for one page
 * or fewer and chooses a style. setCurrentIndex then updates only the style that initCount chose.
 */
package com.zennoren.lib.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoren.lib.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPagerIndicator extends RelativeLayout {

    // 样式：小圆点
    private final static int STYLE_DOT = 1;

    // 样式：数字
    private final static int STYLE_NUMBER = 2;

    // 页数少于该数字时，展示小圆点，不少于该数字展示“当前页/总页数”
    private final static int COUNT_SHOW_NUMBER_STYLE = 2;

    // 样式为“当前页/总页数”的指示器
    private TextView mNumberStyleTxt;

    // 样式为小圆点的指示器
    private RadioGroup mDotStyleLayout;

    // 样式为小圆点时数组结构
    private List<ImageView> mDotItemList = new ArrayList<>();

    // 当前样式
    private int mIndicatorStyle = STYLE_DOT;

    // 总个数
    private int mTotalCount;

    // 当前所在页标
    private int mCurrentIndex;

    public CustomPagerIndicator(Context context) {
        super(context);
    }

    public CustomPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up here because they exist only once inflation has finished; a
        // view built with the constructors alone never runs this, so both child fields stay null.
        initView();
    }

    private void initView() {
        mNumberStyleTxt = (TextView) findViewById(R.id.pager_indicator_number);
        mDotStyleLayout = (RadioGroup) findViewById(R.id.pager_indicator_dot);
    }

    /**
     * The first call, with an empty list, creates one padded ImageView per page and adds it to the
     * RadioGroup; later calls reuse those views and only swap drawables. Example: 4 pages at index
     * 2 give dot 2 the selected drawable and dots 0, 1 and 3 the normal one.
     */
    private void refreshDotIndicator(){
        // 小圆点样式
        if (mDotItemList == null || mDotItemList.size() == 0){
            mDotItemList = new ArrayList<>();
            for (int i=0; i<mTotalCount; i++){
                ImageView dotItem = new ImageView(getContext());
                if (i == mCurrentIndex) {
                    dotItem.setImageResource(R.drawable.zennoren_indicator_dot_selected);
                }
                else {
                    dotItem.setImageResource(R.drawable.zennoren_indicator_dot_normal);
                }

                int padding = getResources().getDimensionPixelSize(R.dimen.apollo_indicator_dot_padding);
                dotItem.setPadding(padding, 0, padding, 0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                dotItem.setLayoutParams(params);
                mDotItemList.add(dotItem);
                mDotStyleLayout.addView(dotItem);
            }
        }
        else {
            // Needs the list built earlier to hold at least mTotalCount dots, or get throws
            // IndexOutOfBoundsException.
            mDotItemList.get(mCurrentIndex).setImageResource(R.drawable.zennoren_indicator_dot_selected);
            for (int i=0; i<mTotalCount; i++){
                if (i != mCurrentIndex) {
                    mDotItemList.get(i).setImageResource(R.drawable.zennoren_indicator_dot_normal);
                }
            }
        }
    }

    private void refreshNumberIndicator(){
        // 数字样式
        String numberStr = (mCurrentIndex + 1) + " / " + mTotalCount;
        mNumberStyleTxt.setText(numberStr);
    }

    public void initCount(int totalCount, int initCurrentIndex) {
        this.mTotalCount = totalCount;

        // Only the upper bound is checked; an index past the end falls back to the first page, so
        // 5 with 3 pages becomes 0.
        if (initCurrentIndex < totalCount) {
            this.mCurrentIndex = initCurrentIndex;
        }
        else {
            this.mCurrentIndex = 0;
        }

        // For zero or one page nothing is refreshed, and mIndicatorStyle keeps its previous value.
        if (mTotalCount <= 1) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        if (mTotalCount >= COUNT_SHOW_NUMBER_STYLE) {
            // “当前页/总页数”样式
            mIndicatorStyle = STYLE_NUMBER;
            mDotStyleLayout.setVisibility(GONE);
            mNumberStyleTxt.setVisibility(VISIBLE);

            refreshNumberIndicator();
        }
        else {
            // 小圆点样式
            mIndicatorStyle = STYLE_DOT;
            mNumberStyleTxt.setVisibility(GONE);
            mDotStyleLayout.setVisibility(VISIBLE);

            refreshDotIndicator();
        }
    }

    /**
     * An index equal to the current one, or at or past the total, is ignored without any redraw.
     */
    public void setCurrentIndex(int targetIndex){
        if (targetIndex == this.mCurrentIndex || targetIndex >= mTotalCount) {
            return;
        }

        this.mCurrentIndex = targetIndex;
        switch (mIndicatorStyle){
            case STYLE_DOT:
                refreshDotIndicator();
                break;
            case STYLE_NUMBER:
                refreshNumberIndicator();
                break;
        }
    }

}
