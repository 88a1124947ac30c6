/*
 * Horizontal bar with one equally wide TabItemView per TabType, in enum order. A click reads the
 * tab from the view's tag. A new tab is selected and reported through onTabSelected. A click on
 * the selected tab is reported as onTabDoubleTapped if it comes within 500 ms of the last recorded
 * click, and as onTabRetapped otherwise. While attached to a window, the bar subscribes to
 * EventBus and updates unread badges on the main thread.
 */
package com.tencent.solromex.social.module.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.main.MainTabEvent;
import com.tencent.solromex.social.module.main.TabUnreadEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class Tabbar extends LinearLayout {

    public enum TabType {
        KAIHEI,
        XIAOXI,
        ROOM,
        FAXIAN,
        ZHANJI,
    }

    public interface TabSelectionListener {
        void onTabSelected(TabType tab);
        void onTabRetapped(TabType tab);
        void onTabDoubleTapped(TabType tab);
    }

    ViewNode rootNode;

    /**
     * The enum order sets the left-to-right order of the tabs.
     */
    public TabType[] tabs = TabType.values();
    private TabType selectedTab = null;

    HashMap<Integer, Drawable> drawableCache = new HashMap<>(tabs.length);
    HashMap<TabType, TabItemView> tabViews = new HashMap<>(tabs.length);

    private TabSelectionListener     tabListener;
    private long                     lastClickTime;

    public         Tabbar(Context context) {
        super(context);
        init();
    }

    public Tabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Tabbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.color_9);

        for(int i = 0; i < tabs.length; ++i){
            TabItemView view = new TabItemView(getContext());

            // Weight 1 with width 0 splits the bar evenly, so with five tab types each tab gets
            // one fifth of the width.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.width = 0;
            view.setOnClickListener(clickListener);
            view.setTag(R.id.data_tag, tabs[i]);

            addView(view, params);
            tabViews.put(tabs[i], view);
        }
    }

    public void setTabSelectedCallback(TabSelectionListener listener){
        tabListener = listener;
    }

    /**
     * Does nothing if the tab is already selected and never calls the listener, so only clicks are
     * reported. Every tab is rebound so that the previously selected one is drawn as unselected.
     */
    public void selectTab(TabType toSelect, boolean doAnimation){
        if(selectedTab == toSelect){ return; }

        selectedTab = toSelect;
        for(int i = 0; i < tabs.length; ++i){
            TabType tab = tabs[i];
            tabViews.get(tab).bindTab(tab, selectedTab == tab, doAnimation);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TabType toSelect = (TabType) v.getTag(R.id.data_tag);
            if(selectedTab != toSelect){
                // Recording the time here lets a quick second tap count as a double tap: a
                // selection at t=1000 followed by a tap at t=1300 gives 300 ≤ 500.
                lastClickTime = System.currentTimeMillis();
                selectTab(toSelect, true);

                if(tabListener != null){
                    tabListener.onTabSelected(toSelect);
                }
            }else{
                // 双击或重复点击
                if((System.currentTimeMillis() - lastClickTime) <= 500){
                    // Resetting to 0 stops a third tap from chaining: a tap at t=1400 gives 1400 -
                    // 0 > 500 and is reported as a retap.
                    lastClickTime = 0;

                    if(tabListener != null){
                        tabListener.onTabDoubleTapped(toSelect);
                    }
                }else {
                    // A retap restarts the 500 ms window, so the next quick tap counts as a double
                    // tap.
                    lastClickTime = System.currentTimeMillis();
                    if (tabListener != null) {
                        tabListener.onTabRetapped(toSelect);
                    }
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(TabUnreadEvent event) {
        Logger.i("Tabbar", "tab: " + event.tab + " isShow: " + event.showing + " unreadNum: " + event.unreadCount);
        // A hidden event always clears the badge to 0, whatever count it carries.
        setTabUnread(event.tab, event.showing ? event.unreadCount : 0);
    }

    public void onEventMainThread(MainTabEvent event) {
        // An event that is not visible clears the badge; otherwise its state value is used as the
        // count.
        setTabUnread(event.tab, event.visible ? event.state : 0);
    }

    public void onEventMainThread(TabbarThemeEvent event) {
        rootNode.backgroundColor = event.highlighted ? 0xFF5B5B92 : 0x00000000;
        invalidate();
    }

    private void setTabUnread(TabType tab, int unreadCount){
        tabViews.get(tab).setUnreadCount(unreadCount);
    }

    public static class TabbarThemeEvent {
        public boolean highlighted;
    }
}
