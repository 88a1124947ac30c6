/*
 * Declares a title-bar tab view that builds a component per tab from bar size, child count and
 * index, and is bound to a ViewPager with titles.
 */
package com.tencent.solromex.widget.titlebar;

import androidx.viewpager.widget.ViewPager;

import com.melbelor.vitualdom.component.view.ViewComponent;

import java.util.List;

public interface ITitleTabView {

    ViewComponent getViewComponent(int barHeight, int barPaddingTop, int childCount, int index);

    void initTabView(ViewPager viewPager, ITitleBar titleBar, List<String> titleList, int loadOffset);

    TitleLayoutParams getTitleLayoutParams();


}
