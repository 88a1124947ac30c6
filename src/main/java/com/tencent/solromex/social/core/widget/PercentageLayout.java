/*
 * FrameLayout that derives one dimension from the other using a ratio read from XML attributes,
 * then measures children normally. A positive width-to-height ratio fixes the height from the
 * given width. Otherwise a positive height-to-width ratio fixes the width from the given height.
 * With neither, measurement is unchanged.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.solromex.R;

/**
 * 按比例布局, 根据按比例撑一个大小
 */
public class PercentageLayout extends FrameLayout{

    private float widthHeightRatio;//宽高比,在实际的使用区域是宽度比高度
    private float heightWidthRatio;//高宽比,在实际使用区域是高度比宽度
    /**
     * -1 marks a ratio as unset; any value of zero or below disables that ratio in onMeasure.
     */
    private final int defaultRatio=-1;
    public PercentageLayout(Context context) {
        super(context);

        // Set before init so the code-only constructor, which passes null attrs, leaves both
        // ratios disabled.
        widthHeightRatio=-1;
        heightWidthRatio=-1;
        init(null);
    }

    public PercentageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        widthHeightRatio=-1;
        heightWidthRatio=-1;
        init(attrs);
    }

    public PercentageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        widthHeightRatio=-1;
        heightWidthRatio=-1;
        init(attrs);
    }

    private void init(AttributeSet attrs){
        if(attrs != null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.PercentageLayout);
            widthHeightRatio = ta.getFloat(R.styleable.PercentageLayout_width_height_ratio,defaultRatio);
            if(widthHeightRatio<0){
                Log.e("PercentageLayout","width_height_ratio < 0,param illegal");
            }
            heightWidthRatio=ta.getFloat(R.styleable.PercentageLayout_height_width_ratio,defaultRatio);
            if(heightWidthRatio<0){
                Log.e("PercentageLayout","width_height_ratio < 0,param illegal");
            }
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ratio wins if both are set. Example: width 300 with ratio 1.5 gives height
        // (int)(300 / 1.5) = 200. The height spec keeps the parent's mode, so under AT_MOST the
        // 200 is only an upper bound.
        if(widthHeightRatio>0){
            int width=View.MeasureSpec.getSize(widthMeasureSpec);
            int height=(int)((float)width / widthHeightRatio);
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec)));
        }else if(heightWidthRatio>0){
            int height=View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 200 with heightWidthRatio 2 gives width 100. The width spec keeps
            // the parent's mode.
            int width=(int)((float)height/heightWidthRatio);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.getMode(widthMeasureSpec)),heightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
