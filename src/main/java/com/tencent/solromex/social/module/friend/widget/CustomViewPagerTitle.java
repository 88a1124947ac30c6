/*
 * Shows one full-width title strip, 30 units tall, built as a virtual-DOM component and rendered
 * into this FlashLayout when constructed; tapping it reports a selection to a TitleSelectListener.
 * Every constructor runs initView, and the listener can be set afterwards because dispatchSelect
 * checks it at tap time.
 */
package com.tencent.solromex.social.module.friend.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;

import java.util.ArrayList;
import java.util.List;

public class CustomViewPagerTitle extends FlashLayout {

    private TitleSelectListener listener;
    private List<Float> itemPositions = new ArrayList<>();

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object sender) {
                // The sender is cast to Integer and unboxed, so a non-Integer sender throws
                // ClassCastException and a null one NullPointerException.
                dispatchSelect((Integer) sender);
        }
    };

    public CustomViewPagerTitle(Context context) {
        super(context);
        initView();
    }

    public CustomViewPagerTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomViewPagerTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewComponent v = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 30)
                .setProp(PropFactory.createProp());
        // The single title sits at position 0; a tap on it is passed to the listener.
        v.prop.data = 0;
        v.prop.onClickListener = clickListener;

        render(v);
    }

    public void setTitleSelectListener(TitleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Taps before a listener is set are dropped.
     */
    private void dispatchSelect(int pos) {
        if (listener != null) {
            listener.onTitleSelected(pos);
        }
    }

    public interface TitleSelectListener {
        void onTitleSelected(int pos);
    }
}
