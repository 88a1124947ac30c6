/*
 * Shows a drop-down popup of four room-status filters, highlights the current choice and reports a
 * new choice to a listener. The int filterType is the shared state: each tap sets it, then the
 * popup calls the listener and closes, and later calls to refreshTextColors and getFilterText read
 * it. showFilter must be called to open the popup and to set the listener before any tap can be
 * reported.
 */
package com.tencent.solromex.social.module.online.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;

public class GameRoomFilterWindow extends PopupWindow implements View.OnClickListener {

    // -1: all, 1: free, 2: in game, 3: recruiting
    public int filterType = -1;

    /**
     * Static, so it is shared by all instances; zero means not yet computed, and showFilter fills
     * it in once.
     */
    private static int dropDownXOffset;

    public interface OnFilterChangedListener {
        void onFilterChanged(int filter);
    }

    private Context context;
    private OnFilterChangedListener listener;

    TextView allView;
    TextView freeView;
    TextView prepareView;
    TextView gameView;

    /**
     * The views are inflated and wired here, so refreshTextColors can be called right after the
     * constructor returns.
     */
    public GameRoomFilterWindow(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_gameroom_filter_window, null, false);
        setContentView(view);
        //设置弹窗内容区域
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background shows only the inflated layout, and the popup keeps
        // outside-touch and focus settings so it can be dismissed.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setOutsideTouchable(true);
        setFocusable(true);

        allView = (TextView) view.findViewById(R.id.gameroom_filter_all);
        allView.setOnClickListener(this);
        freeView = (TextView) view.findViewById(R.id.gameroom_filter_free);
        freeView.setOnClickListener(this);
        // The "prepare" view maps to value 3 and the "game" view to value 2; refreshTextColors and
        // onClick must keep that mapping.
        prepareView = (TextView) view.findViewById(R.id.gameroom_filter_prepare);
        prepareView.setOnClickListener(this);
        gameView = (TextView) view.findViewById(R.id.gameroom_filter_game);
        gameView.setOnClickListener(this);

    }

    /**
     * The listener is replaced on each call, so only the caller of the latest showFilter gets
     * notified.
     */
    public void showFilter(View view, OnFilterChangedListener listener) {
        this.listener = listener;
        if(dropDownXOffset == 0) {
            // The offset is the screen width minus 13 dp, in pixels: for example 1080 px at
            // density 3 gives 1080 - 39 = 1041.
            dropDownXOffset = (int) (ScreenManager.getInstance().getScreenWidthPx() - 13.0f * ScreenManager.getInstance().getDensity());
        }
        refreshTextColors();
        showAsDropDown(view, dropDownXOffset, 0);
    }


    /**
     * Exactly one view gets the first colour, the one whose value equals filterType; the rest get
     * the second. An unknown value highlights none.
     */
    void refreshTextColors() {
        allView.setTextColor(filterType == -1 ? 0xffb8905c : 0xff7a8aa3);
        freeView.setTextColor(filterType == 1 ? 0xffb8905c : 0xff7a8aa3);
        prepareView.setTextColor(filterType == 3 ? 0xffb8905c : 0xff7a8aa3);
        gameView.setTextColor(filterType == 2 ? 0xffb8905c : 0xff7a8aa3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gameroom_filter_all:
                // filterType is set before the listener runs, so the listener can already read
                // getFilterText or filterType.
                filterType = -1;
                if (listener != null) {
                    listener.onFilterChanged(filterType);
                }
                dismiss();
                break;
            case R.id.gameroom_filter_free:
                filterType = 1;
                if (listener != null) {
                    listener.onFilterChanged(filterType);
                }
                dismiss();
                break;
            case R.id.gameroom_filter_prepare:
                filterType = 3;
                if (listener != null) {
                    listener.onFilterChanged(filterType);
                }
                dismiss();
                break;
            case R.id.gameroom_filter_game:
                filterType = 2;
                if (listener != null) {
                    listener.onFilterChanged(filterType);
                }
                dismiss();
                break;
        }
    }

    public String getFilterText() {
        // The default also covers any value outside -1, 1, 2 and 3, which falls back to the "all"
        // label.
        String filterText = "全部";
        switch (filterType) {
            case -1:
                filterText = "全部";
                break;
            case 1:
                filterText = "空闲中";
                break;
            case 2:
                filterText = "游戏中";
                break;
            case 3:
                filterText = "招募中";
                break;
        }
        return filterText;
    }
}
