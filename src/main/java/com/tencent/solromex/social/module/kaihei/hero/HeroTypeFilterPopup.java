/*
 * Shows a drop-down popup of seven text tabs for filtering heroes by type: the first tab stands
 * for all types, and the others carry hero type enum values in declaration order. The constructor
 * inflates the layout and tags each tab with its type. show() must then be given the current type,
 * the anchor and a listener, and it colours the matching tab differently from the rest. A tab
 * click maps the view id to a tab index, reads that tab's tag, passes it to the listener and
 * dismisses the popup. heroTypeName supplies the tab labels from each type's number.
 */
package com.tencent.solromex.social.module.kaihei.hero;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.widget.util.ScreenManager;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄过滤器popup
 */
public class HeroTypeFilterPopup extends PopupWindow implements View.OnClickListener {
    private Context           context;
    private SmobaConf.ResHeroType selectedType = null;
    /**
     * Static, so the pixel offsets computed by the first show() call are reused by every later
     * popup instance.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;

    TextView typeTab1;
    TextView typeTab2;
    TextView typeTab3;
    TextView typeTab4;
    TextView typeTab5;
    TextView typeTab6;
    TextView typeTab7;

    /**
     * Order matters: onClick maps each view id to an index in this list, and initViews assigns
     * types by the same index.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private HeroTypeListener listener;

    public HeroTypeFilterPopup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_smoba_hero_filter_window, null, false);
        setContentView(view);

        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the popup, or the back key, dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setOutsideTouchable(true);
        setFocusable(true);

        typeTab1 = (TextView) view.findViewById(R.id.smoba_hero_type_filter_type_1);
        typeTab2 = (TextView) view.findViewById(R.id.smoba_hero_type_filter_type_2);
        typeTab3 = (TextView) view.findViewById(R.id.smoba_hero_type_filter_type_3);
        typeTab4 = (TextView) view.findViewById(R.id.smoba_hero_type_filter_type_4);
        typeTab5 = (TextView) view.findViewById(R.id.smoba_hero_type_filter_type_5);
        typeTab6 = (TextView) view.findViewById(R.id.smoba_hero_type_filter_type_6);
        typeTab7 = (TextView) view.findViewById(R.id.smoba_hero_type_filter_type_7);

        tabViews.add(typeTab1);
        tabViews.add(typeTab2);
        tabViews.add(typeTab3);
        tabViews.add(typeTab4);
        tabViews.add(typeTab5);
        tabViews.add(typeTab6);
        tabViews.add(typeTab7);
        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_window_anim_common_pivot_x_50);

        // Index 0 holds null, meaning all types, so tab 1 shows the all label and later tabs
        // follow enum declaration order.
        List<SmobaConf.ResHeroType> types = new ArrayList<>();
        types.add(null);
        SmobaConf.ResHeroType[] values = SmobaConf.ResHeroType.values();
        for (SmobaConf.ResHeroType value : values) {
            types.add(value);
        }
        // The loop stops at the shorter list: enum values beyond six get no tab, and if there are
        // fewer, the trailing tabs keep a null tag and act as all.
        for (int i = 0; i < types.size() && i < tabViews.size(); i++) {
            tabViews.get(i).setTag(types.get(i));
            tabViews.get(i).setText(heroTypeName(types.get(i)));
        }
    }

    public void show(SmobaConf.ResHeroType currentType, View anchor, HeroTypeListener listener) {
        this.selectedType = currentType;
        this.listener = listener;
        for (int i = 0; i < tabViews.size(); i++) {
            SmobaConf.ResHeroType type = (SmobaConf.ResHeroType) tabViews.get(i).getTag();
            // Equivalent to type == currentType; for example, when currentType is null only the
            // all tab gets the highlight colour.
            if ( (type != null && (type == currentType)) || (type == null && currentType == null) ) {
                tabViews.get(i).setTextColor(ResUtils.sAppTxtColor_1);
            } else {
                tabViews.get(i).setTextColor(ResUtils.sAppTxtColor_9);
            }
        }
        // Lazily converts 16 dp to pixels; at density 3.0 this gives offsetX 48 and offsetY -48,
        // nudging the popup right and up from the anchor.
        if (offsetX == 0) {
            offsetX = (int)(16 * ScreenManager.getDensity());
        }
        if (offsetY == 0) {
            offsetY = (int) (-16 * ScreenManager.getDensity());
        }
        showAsDropDown(anchor, offsetX, offsetY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smoba_hero_type_filter_type_1 : {
                selectTab(0);
                break;
            }
            case R.id.smoba_hero_type_filter_type_2 : {
                selectTab(1);
                break;
            }
            case R.id.smoba_hero_type_filter_type_3 : {
                selectTab(2);
                break;
            }
            case R.id.smoba_hero_type_filter_type_4 : {
                selectTab(3);
                break;
            }
            case R.id.smoba_hero_type_filter_type_5 : {
                selectTab(4);
                break;
            }
            case R.id.smoba_hero_type_filter_type_6 : {
                selectTab(5);
                break;
            }
            case R.id.smoba_hero_type_filter_type_7 : {
                selectTab(6);
                break;
            }
        }
    }

    private void selectTab(int index) {
        // A null tag is reported as-is, so listeners must treat null as the all choice.
        selectedType = (SmobaConf.ResHeroType) tabViews.get(index).getTag();
        if (listener != null) {
            listener.onHeroTypeSelected(selectedType);
        }
        // The popup dismisses itself even when no listener was set.
        dismiss();
    }

    /**
     * Maps the type's number to a label: 1 to 6 each have their own label, so number 3 returns 坦克,
     * while null or any other number returns 全部.
     */
    public static String heroTypeName(SmobaConf.ResHeroType type) {
        if (type == null) {
            return "全部";
        }
        switch (type.getNumber()) {
            case 1: {
                return "战士";
            }

            case 2: {
                return "法师";
            }

            case 3: {
                return "坦克";
            }

            case 4: {
                return "刺客";
            }

            case 5: {
                return "射手";
            }

            case 6: {
                return "辅助";
            }

            default:
                return "全部";
        }
    }

    /**
     * Receives null when the all tab is chosen.
     */
    public interface HeroTypeListener {
        void onHeroTypeSelected(SmobaConf.ResHeroType selectedType);
    }
}
