/*
 * A drop-down popup that lets the user switch which game a friend list belongs to. show() fills
 * the three text rows with the GameType values other than the current one, in enum order, and
 * stores each type as its row's tag. It then anchors the window below a view with a negative
 * horizontal offset. A click on a row reads that tag back in selectType, hands it to the listener
 * given to show() and dismisses the window, so show() has to run before a row click can yield a
 * type.
 */
package com.tencent.solromex.social.module.friend.gamefriend;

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

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 游戏好友列表，游戏类型切换菜单
 *
 */
public class GameFriendFilterWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Static and shared by every instance: computed from screen density on the first show() and
     * reused afterwards, with 0 meaning not computed yet.
     */
    private static int xOffset = 0;

    private Context context;

    /**
     * Set by show() and overwritten with the tag of whichever row is clicked.
     */
    private GameType selectedType = GameType.SMOBA;
    TextView typeOneView;
    TextView typeTwoView;
    TextView typeThreeView;

    /**
     * Rows kept in layout order, so indices 0 to 2 match the positions that onClick passes to
     * selectType.
     */
    private List<TextView> typeViews = new ArrayList<>();

    public static enum GameType {
        SMOBA,
        QQ_SPEED,
        CF,
        PUBGM   // 绝地求生
    }

    private OnTypeSelectedListener typeSelectedListener;

    public interface OnTypeSelectedListener {
        void onTypeSelected(GameType type);
    }

    public GameFriendFilterWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.view_gamefriend_filter_window, null, false);
        this.setContentView(layoutView);

        // A transparent background plus outside-touchable and focusable lets a tap outside the
        // popup, or the back key, dismiss it without tinting what lies behind.
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        typeOneView = (TextView) layoutView.findViewById(R.id.gamefriend_filter_type_1);
        typeTwoView = (TextView) layoutView.findViewById(R.id.gamefriend_filter_type_2);
        typeThreeView = (TextView) layoutView.findViewById(R.id.gamefriend_filter_type_3);
        typeViews.add(typeOneView);
        typeViews.add(typeTwoView);
        typeViews.add(typeThreeView);

        typeOneView.setOnClickListener(this);
        typeTwoView.setOnClickListener(this);
        typeThreeView.setOnClickListener(this);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 列出除选中项外的其他游戏类型，按照GameType枚举顺序排列
    public void show(GameType selectedType, View anchor, OnTypeSelectedListener listener) {
        this.selectedType = selectedType;
        this.typeSelectedListener = listener;

        // With four enum values and one excluded, three remain and fill all three rows, e.g. CF
        // gives SMOBA, QQ_SPEED, PUBGM; the loop below stops at the shorter of the two lists.
        final List<GameType> otherGames = new ArrayList<>();
        for (GameType gt : GameType.values()) {
            if (gt == selectedType) {
                continue;
            }
            otherGames.add(gt);
        }
        for (int i = 0; i < otherGames.size() && i < typeViews.size(); i++) {
            typeViews.get(i).setTag(otherGames.get(i));
            typeViews.get(i).setText(getGameTypeName(otherGames.get(i)));
        }
        // Density is read only once; e.g. density 3.0 gives -39 px, so the popup sits 39 px left
        // of the anchor's left edge.
        if (xOffset == 0) {
            xOffset = (int) -(13 * ScreenManager.getInstance().getDensity());
        }
        this.showAsDropDown(anchor, xOffset, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gamefriend_filter_type_1:
                selectType(0);
                break;
            case R.id.gamefriend_filter_type_2:
                selectType(1);
                break;
            case R.id.gamefriend_filter_type_3:
                selectType(2);
                break;
        }
    }

    private void selectType(int position) {
        // The tag was set in show(); the listener receives the type before the window closes.
        selectedType = (GameType) typeViews.get(position).getTag();
        if (typeSelectedListener != null) {
            typeSelectedListener.onTypeSelected(selectedType);
        }
        dismiss();
    }

    /**
     * Display names for each type; the default branch returns a fallback name for any constant
     * without a case.
     */
    public static String getGameTypeName(GameType type) {
        switch (type) {
            case SMOBA:
                return "王者荣耀";
            case QQ_SPEED:
                return "QQ飞车";
            case CF:
                return "穿越火线";
            case PUBGM:
                return "绝地求生";
            default:
                return "神秘游戏";
        }
    }
}
