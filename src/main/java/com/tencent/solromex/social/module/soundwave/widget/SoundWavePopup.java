/*
 * Builds a vertical CommonMenu with three listen-filter choices for a SoundWaveFragment, once, in
 * the constructor, using the fragment's activity, so the fragment needs an activity at that point.
 * Each choice passes its filter type to the fragment and then closes the menu. The other methods
 * show, query or close that menu, or forward its dismiss event.
 */
package com.tencent.solromex.social.module.soundwave.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.tencent.solromex.widget.menu.CommonMenu;

public class SoundWavePopup {
    private CommonMenu menu;
    private SoundWaveFragment fragment;
    /**
     * Item the menu marks as selected when it is built.
     */
    private int selectIndex;

    public SoundWavePopup(SoundWaveFragment fragment, int selectIndex) {
        this.fragment = fragment;
        this.selectIndex = selectIndex;
        buildMenu();
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    /**
     * The items set filter type 2 (female voices only), 1 (male voices only) and 0 (all), in that
     * order.
     */
    private void buildMenu() {
        this.menu = new CommonMenu(getActivity(), CommonMenu.MenuMode.VERTICAL)
                .setSelectIndex(selectIndex)
                .addMenuItem("只听女生", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setFilterType(2);
                        menu.dismiss();
                    }
                })
                .addMenuItem("只听男生", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setFilterType(1);
                        menu.dismiss();
                    }
                })
                .addMenuItem("收听全部", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setFilterType(0);
                        menu.dismiss();
                    }
                });
    }

    public void showAt(View view) {
        // Both offsets go through VitualDom.getPixel before being passed to the menu.
        menu.show(view, (int)VitualDom.getPixel(10), (int)VitualDom.getPixel(5));
    }

    public boolean isMenuShowing() {
        return menu.isShowing();
    }

    public void dismissMenu() {
        menu.dismiss();
    }

    /**
     * Wraps the PopupWindow listener in CommonMenu's own listener type; the listener must be
     * non-null because it is called without a check.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        menu.setOnDismissListener(new CommonMenu.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

}
