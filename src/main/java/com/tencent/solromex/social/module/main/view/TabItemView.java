/*
 * Renders one bottom-bar tab by inflating an icon, an unread dot and a label into itself and
 * binding them with ButterKnife. Tabbar then drives it through bindTab, for the selected or plain
 * look, and setUnreadCount, for the dot. Type, selection and the animation flag are supplied
 * afresh on every bindTab call, and the view keeps no record of them.
 */
package com.tencent.solromex.social.module.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.LottieUtils;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.chat.view.RedView;
import com.tencent.solromex.ui.SafeLottieAnimationView;

public
class TabItemView extends RelativeLayout {

    /**
     * Shows either a static drawable or a Lottie animation, depending on how bindTab is called.
     */
    @Bind(R.id.icon)
    SafeLottieAnimationView iconView;
    @Bind(R.id.unread)
    RedView                 redView;
    @Bind(R.id.name)
    TextView                nameText;

    public TabItemView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the bind below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_main_tab_view, this);
        // Must follow the inflate, because before it the ids do not exist and the required lookups
        // fail.
        ButterKnife.bind(this, this);

        // The label starts shifted 15 dp down, below the icon.
        nameText.setTranslationY(VitualDom.getPixel(15));
    }

    /**
     * Example: KAIHEI selected with animation clears the image, plays lottie/tab_game/data.json
     * with its images folder and sets the icon offset to 0. KAIHEI unselected shows
     * tongyong_daohang_shouye at -8 with text color 6.
     */
    public void bindTab(Tabbar.TabType type, boolean selected, boolean playAnimation) {
        int         defaultIcon;
        String      tabName;
        String      lottieAssets;
        String      lottieName;

        // Tab types with no case here get a transparent icon, no label and no animation.
        switch (type) {
            case KAIHEI:
                lottieAssets = "lottie/tab_game";
                lottieName = "data.json";
                defaultIcon = selected ? R.drawable.tongyong_daohang_shouye_xuanzhong : R.drawable.tongyong_daohang_shouye;
                tabName = getContext().getString(R.string.appname);
                break;
            case ROOM:
                lottieAssets = "lottie/tab_room";
                lottieName = "data.json";
                defaultIcon = selected ? R.drawable.tongyong_daohang_fangjian_xuanzhong : R.drawable.tongyong_daohang_fangjian;
                tabName = "好友";
                break;
            case XIAOXI:
                lottieAssets = "lottie/tab_chat";
                lottieName = "data.json";
                defaultIcon = selected ? R.drawable.tongyong_daohang_liaotian_xuanzhong : R.drawable.tongyong_daohang_liaotian;
                tabName = "聊天";
                break;
            case FAXIAN:
                lottieAssets = "lottie/tab_discover";
                lottieName = "data.json";
                defaultIcon = selected ? R.drawable.tongyong_daohang_guangchang_cuanzhong : R.drawable.tongyong_daohang_guangchang;
                tabName = "广场";
                break;
            case ZHANJI:
                lottieAssets = "lottie/tab_me";
                lottieName = "data.json";
                defaultIcon = selected ? R.drawable.tongyong_daohang_wode_chufa : R.drawable.tongyong_daohang_wode_changtai;
                tabName = "我的";
                break;
            default:
                lottieAssets = null;
                lottieName = null;
                defaultIcon = R.drawable.transparent;
                tabName = null;
                break;
        }

        // A selected tab with animation plays Lottie from offset 0, while a static icon sits 8 dp
        // higher, at -8, like unselected tabs.
        if (selected) {
            if (playAnimation) {
                // Clears the static drawable first so it does not show under or before the
                // animation.
                iconView.setImageDrawable(null);
                LottieUtils.play(iconView, lottieAssets, lottieName, "images");
            } else {
                iconView.setImageResource(defaultIcon);
            }
            nameText.setText(tabName);
            iconView.setTranslationY(VitualDom.getPixel(playAnimation ? 0 : -8));
            nameText.setTextColor(ResUtils.sAppTxtColor_1);
        } else {
            iconView.setTranslationY(VitualDom.getPixel(-8));
            iconView.setImageResource(defaultIcon);
            nameText.setText(tabName);
            nameText.setTextColor(ResUtils.sAppTxtColor_6);
        }
    }

    public void setUnreadCount(int count) {
        // Count 0 hides the dot; it goes INVISIBLE, so the layout keeps its space.
        redView.setVisibility(count == 0 ? INVISIBLE : VISIBLE);
        // Example: -1 makes the dot visible, switches it to flag mode and returns before any
        // number is set.
        if (count < 0) {
            redView.setFlag(true);
            return;
        }
        // Example: 5 gives a visible dot with setRedCount(5, 99). For 0 the dot is only hidden,
        // and its previous number is left as it was.
        if (count > 0) {
            // Counts above 99 are capped by RedView at 99.
            redView.setRedCount(count, 99);
        }
    }

}
