/*
 * Shows a message tip with a tine on top of CommonBaseViewGroup. The constructor reads the tip
 * text and a dark or bright style from XML attributes, then inflates view_common_tip into the view
 * itself. init finds the message TextView and the tine image, sets the text, and chooses
 * background, text color and tine image for the style. The setText overloads replace the message
 * afterwards.
 */
package com.tencent.solromex.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.widget.R;

public class CommonTip extends CommonBaseViewGroup {

    /**
     * Values of the tip_style attribute; dark is used when the attribute is absent.
     */
    private static final int STYLE_DRAK = 0;
    private static final int STYLE_BRIGHT = 1;
    private final int  mStyle;
    private String mMsg;
    private TextView mMsgTextView;

    public CommonTip(@NonNull Context context) {
        this(context, null);
    }

    public CommonTip(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before init because init uses mMsg and mStyle; the array is recycled
        // once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTip);
        mMsg = array.getString(R.styleable.CommonTip_tip_text);
        mStyle = array.getInt(R.styleable.CommonTip_tip_style, STYLE_DRAK);
        array.recycle();

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_tip, this, true);
        mMsgTextView = (TextView)this.findViewById(R.id.tv_msg);
        // Fills the tine image field inherited from CommonBaseViewGroup.
        mTineImageView = (ImageView)this.findViewById(R.id.iv_tine);

        mMsgTextView.setText(mMsg);
        // A style value other than 0 or 1 keeps the inflated layout's own background, color and
        // image.
        switch (mStyle) {
            case STYLE_BRIGHT:
                mMsgTextView.setBackgroundResource(R.drawable.tongyong_xialaditu_color9);
                mMsgTextView.setTextColor(getResources().getColor(R.color.color_6));
                mTineImageView.setImageResource(R.drawable.icon_qipao_jiantou_xia_bai);
                break;
            case STYLE_DRAK:
                mMsgTextView.setBackgroundResource(R.drawable.tongyong_xialaditu);
                mMsgTextView.setTextColor(getResources().getColor(R.color.color_9));
                mTineImageView.setImageResource(R.drawable.icon_qipao_jiantou_xia_color12);
                break;
        }
    }

    public void setText(String msg) {
        mMsgTextView.setText(msg);
    }

    /**
     * Accepts styled text, so spans in the string show in the tip.
     */
    public void setText(SpannableString spannableString) {
        mMsgTextView.setText(spannableString);
    }


}
