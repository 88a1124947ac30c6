/*
 * Declares a title-bar item that builds its view component from the bar's height, top padding and
 * layout parameters, and that accepts animation, click and red-dot calls.
 */
package com.tencent.solromex.widget.titlebar;

import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;

public interface ITitleItemView {

    ViewComponent getViewComponent(int barHeight, int barPaddingTop, TitleLayoutParams titleLayoutParams);

    TitleLayoutParams getTitleLayoutParams();

    void startAnimate(ITitleBar titleBar);

    void stopAnimate(ITitleBar titleBar);

    void setOnClickListener(Prop.OnClickListener l);

    void setRedDot(ITitleBar titleBar, boolean show);


}
