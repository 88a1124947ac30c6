/*
 * Wraps a vertical CommonMenu of game modes and turns item taps into mode ids for a single
 * listener. The menu is built in the constructor, so show, isShowing and dismiss work right after
 * construction. Each item first reports its id through onModeSelected and then closes the menu.
 * show maps the caller's current mode back to a menu position through modeIds to highlight it, so
 * that array must stay in step with the item order in buildMenu.
 */
package com.tencent.solromex.social.module.record;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.widget.menu.CommonMenu;

public class GameModeMenu {

    /**
     * Receives the mode id of the tapped item, before the menu closes.
     */
    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }

    private Activity activity;

    private CommonMenu menu;

    private ModeSelectListener listener;

    // Mode ids in the same order as the menu items
    private int[] modeIds = {1, 3, 7, 4, 2, 6, 5, 8, 12};

    GameModeMenu(Activity activity) {
        this.activity = activity;
        buildMenu();
    }

    public void setListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each item passes the id at its own position in modeIds. For example, the fourth item passes
     * 4, which is modeIds[3].
     */
    private void buildMenu() {
        menu = new CommonMenu(activity, CommonMenu.MenuMode.VERTICAL)
                .addMenuItem("所有模式", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports first and dismisses after, so the listener runs while the menu
                        // is still open. With no listener set, the tap only closes the menu.
                        onModeSelected(1);
                        dismiss();
                    }
                })
                .addMenuItem("排位赛", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(3);
                        dismiss();
                    }
                })
                .addMenuItem("娱乐模式", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(7);
                        dismiss();
                    }
                })
                .addMenuItem("战队赛", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(4);
                        dismiss();
                    }
                })
                .addMenuItem("5v5", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(2);
                        dismiss();
                    }
                })
                .addMenuItem("3v3", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(6);
                        dismiss();
                    }
                })
                .addMenuItem("1v1", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(5);
                        dismiss();
                    }
                })
                .addMenuItem("五军对决", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(8);
                        dismiss();
                    }
                })
                .addMenuItem("边境突围", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModeSelected(12);
                        dismiss();
                    }
                });
    }

    /**
     * A linear scan returns the first position holding mode, or -1. Example: mode 12 gives 8, and
     * mode 9 gives -1.
     */
    private int indexOfMode(int mode) {
        int index = -1;
        for (int i = 0; i < modeIds.length; i++) {
            if (modeIds[i] == mode) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void show(View targetView, int curMode) {
        int menuSelectIndex = indexOfMode(curMode);
        // An unknown mode keeps whatever selection the menu had before rather than clearing it.
        if (menuSelectIndex != -1) {
            menu.setSelectIndex(menuSelectIndex);
        }
        // Anchored to targetView with no horizontal shift and a vertical shift of 10, converted by
        // VitualDom.getPixel.
        menu.show(targetView, 0, (int) VitualDom.getPixel(10));

        // The event is reported on every show, not once per menu.
        MtaReporter.trackCustomEvent("more_data_zhanji_mode_show");
    }

    private void onModeSelected(int mode) {
        if (listener != null) {
            listener.onModeSelected(mode);
        }
    }

    public boolean isShowing() {
        return menu != null ? menu.isShowing() : false;
    }

    public void dismiss() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    /**
     * Adapts the platform PopupWindow listener to CommonMenu's own callback. The passed listener
     * is held and called later, so it must not be null.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        menu.setOnDismissListener(new CommonMenu.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissListener.onDismiss();
            }
        });
    }

}
