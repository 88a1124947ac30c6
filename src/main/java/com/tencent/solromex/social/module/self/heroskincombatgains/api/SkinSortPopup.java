/*
 * Builds a vertical CommonMenu of hero-type filters for a HeroSkinFragment. Each item passes a
 * type code to setHeroTypeFilter and closes the menu, and selectIndex maps a code back to that
 * item's position. The menu is built in the constructor from fragment.getActivity(), so the
 * fragment must be attached by then.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.api;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.solromex.widget.menu.CommonMenu;

public class SkinSortPopup {

    private CommonMenu menu;
    private HeroSkinFragment fragment;

    SkinSortPopup(HeroSkinFragment fragment) {
        this.fragment = fragment;
        initMenu();
    }

    /**
     * Item order fixes the menu positions 0 to 6, and the codes sent here must stay in step with
     * the switch in selectIndex. For example, position 1 sends 5, and selectIndex(5) returns
     * position 1.
     */
    private void initMenu() {
        menu = new CommonMenu(fragment.getActivity(), CommonMenu.MenuMode.VERTICAL)
                .addMenuItem("不限", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setHeroTypeFilter(0);
                        menu.dismiss();
                    }
                })
                .addMenuItem("射手", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setHeroTypeFilter(5);
                        menu.dismiss();
                    }
                })
                .addMenuItem("坦克", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setHeroTypeFilter(3);
                        menu.dismiss();
                    }
                })
                .addMenuItem("法师", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setHeroTypeFilter(2);
                        menu.dismiss();
                    }
                })
                .addMenuItem("战士", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setHeroTypeFilter(1);
                        menu.dismiss();
                    }
                })
                .addMenuItem("刺客", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setHeroTypeFilter(4);
                        menu.dismiss();
                    }
                })
                .addMenuItem("辅助", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.setHeroTypeFilter(6);
                        menu.dismiss();
                    }
                })
        ;
    }

    /**
     * Codes outside 1 to 6, including 0, select position 0. For example, code 4 selects position
     * 5, the item that sends 4.
     */
    public void selectIndex(int gameHeroType) {

        int index = 0;
        // 英雄类型 -> 菜单中的位置
        switch (gameHeroType) {
            case 1:
                index = 4;
                break;
            case 2:
                index = 3;
                break;
            case 3:
                index = 2;
                break;
            case 4:
                index = 5;
                break;
            case 5:
                index = 1;
                break;
            case 6:
                index = 6;
                break;
            default:
                index = 0;
                break;
        }
        menu.setSelectIndex(index);//----------选中对应位置的菜单项
    }

    public void show(View targetView) {
        menu.show(targetView);
    }

    /**
     * Null-safe, although the constructor always creates the menu.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (menu != null) {
            menu.setOnDismissListener(listener);
        }
    }

    public void dismiss() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    /**
     * Reports false when there is no menu.
     */
    public boolean isShowing() {
        if (menu != null) {
            return menu.isShowing();
        }
        return false;
    }
}
