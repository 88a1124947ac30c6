/*
 * Selectable cell made of a central text and optional top and bottom tag labels, drawn in a
 * selected, normal or disabled style based on its state fields. The constructors read optional XML
 * attributes, inflate the cell layout and call refresh. The setters only store state, and nothing
 * changes on screen until refresh runs, so callers set the flags they need and then call refresh
 * once.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.kaihei.KaiheiTagAdapter;

public class SelectItemView extends FrameLayout {

    private TextView topTag;

    private TextView textView;

    private TextView bottomTag;

    private String text ;

    private boolean selected = false;
    private boolean enabled = true;
    private boolean topVisible = false;
    private boolean bottomVisible = false;


    /**
     * These initializers run right after the super constructor and before initAttrs, so the
     * drawables and colors are ready for the first refresh.
     */
    private Drawable selectedBg = ResUtils.getDrawable(R.drawable.select_item_bg_select);
    private Drawable normalBg = ResUtils.getDrawable(R.drawable.select_item_bg_normal);
    private Drawable tagBg = ResUtils.getDrawable(R.drawable.select_item_tag_bg);

    private int selectedTextColor = KaiheiTagAdapter.textColorSelected;
    private int normalTextColor = KaiheiTagAdapter.textColorNormal;
    private int disabledTextColor = KaiheiTagAdapter.hintColor;


    /**
     * Inflates view_select_item into this view and looks up the three text views that refresh
     * writes to. Without attrs, the view starts enabled and unselected with a null text.
     */
    private void initAttrs(Context context, AttributeSet attrs){
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SelectItemView);
            selected = array.getBoolean(0, false);
            enabled = array.getBoolean(0, true);
            text = array.getString(1);
            array.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.view_select_item, this, true);
        topTag = (TextView) findViewById(R.id.top_tag);
        textView = (TextView) findViewById(R.id.text);
        bottomTag = (TextView) findViewById(R.id.bottom_tag);
        topTag.setBackground(tagBg);
        bottomTag.setBackground(tagBg);
        refresh();
    }

    public SelectItemView(@NonNull Context context) {
        super(context);
        initAttrs(context, null);
    }

    public SelectItemView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SelectItemView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public void refresh(){
        // Concatenating with an empty string turns a null text into the word "null" instead of
        // passing null to setText.
        textView.setText("" + text);
        // Disabled overrides everything else: both tags are hidden and the normal background gets
        // the hint text color, whatever selected says.
        if (enabled){
            if (selected){
                textView.setBackground(selectedBg);
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setBackground(normalBg);
                textView.setTextColor(normalTextColor);
            }
            if (topVisible){
                topTag.setVisibility(VISIBLE);
            } else {
                // INVISIBLE, rather than GONE, keeps the tag's space, so the text does not move
                // when tags are toggled.
                topTag.setVisibility(INVISIBLE);
            }
            if (bottomVisible){
                bottomTag.setVisibility(VISIBLE);
            } else {
                bottomTag.setVisibility(INVISIBLE);
            }
        } else {
            topTag.setVisibility(INVISIBLE);
            bottomTag.setVisibility(INVISIBLE);
            textView.setBackground(normalBg);
            textView.setTextColor(disabledTextColor);
        }
    }

    public boolean isItemEnabled(){
        return enabled;
    }

    /**
     * Like setEnd, setFrom and setSelect, this only stores the flag; call refresh to redraw.
     */
    public void setEnable(boolean enable){
        if (this.enabled != enable) {
            this.enabled = enable;
        }
    }
    public void setEnd(boolean isEnd){
        if (this.bottomVisible != isEnd) {
            this.bottomVisible = isEnd;
        }
    }
    public void setFrom(boolean isFrom){
        if (this.topVisible != isFrom) {
            this.topVisible = isFrom;
        }
    }
    public void setSelect(boolean isSelect){
        if (this.selected != isSelect) {
            this.selected = isSelect;
        }
    }

    public void setTextStr(String textStr){
        this.text = textStr;
    }

    public String getTextStr(){
        return text;
    }
}
