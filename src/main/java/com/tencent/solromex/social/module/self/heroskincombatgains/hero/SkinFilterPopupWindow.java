/*
 * Drop-down popup for filtering skins by hero role. On creation it inflates its layout, wires
 * every option to onClick, and highlights the option that matches SkinFragment's current
 * heroTypeFilter. A tap writes the matching code back through setHeroTypeFilter and closes the
 * popup, and any touch on the mask view also closes it. The codes 0 to 6 appear in both the
 * highlight switch and onClick, so the two must change together.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.hero;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;

public class SkinFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Static, so it is computed on the first showBelow and then reused by every instance.
     */
    private static int dropDownOffset;

    TextView allFilterView;
    TextView shooterFilterView;
    TextView tankFilterView;
    TextView warriorFilterView;
    TextView mageFilterView;
    TextView assassinFilterView;
    TextView supportFilterView;

    private View containerView;
    private View maskView;
    private SkinFragment skinFragment;
    private int timeoutMillis = 5000;

    public SkinFilterPopupWindow(SkinFragment skinFragment) {
        super(skinFragment.getActivity());
        this.skinFragment = skinFragment;

        initViews();
    }

    /**
     * Must run in the constructor, before showBelow, because it sets the content view and every
     * window option.
     */
    private void initViews() {

        View contentView = skinFragment.getActivity().getLayoutInflater().inflate(R.layout.view_skin_addition_window, null, false);
        allFilterView = (TextView) contentView.findViewById(R.id.window_all);
        allFilterView.setOnClickListener(this);

        shooterFilterView = (TextView) contentView.findViewById(R.id.window_sheshou);
        shooterFilterView.setOnClickListener(this);

        tankFilterView = (TextView) contentView.findViewById(R.id.window_tanke);
        tankFilterView.setOnClickListener(this);

        warriorFilterView = (TextView) contentView.findViewById(R.id.window_zhanshi);
        warriorFilterView.setOnClickListener(this);

        mageFilterView = (TextView) contentView.findViewById(R.id.window_fashi);
        mageFilterView.setOnClickListener(this);

        assassinFilterView = (TextView) contentView.findViewById(R.id.window_cike);
        assassinFilterView.setOnClickListener(this);

        supportFilterView = (TextView) contentView.findViewById(R.id.window_fuzhu);
        supportFilterView.setOnClickListener(this);

        // Code mapping: 0 is allFilterView, 1 warriorFilterView, 2 mageFilterView, 3
        // tankFilterView, 4 assassinFilterView, 5 shooterFilterView and 6 supportFilterView. Any
        // other value highlights nothing.
        switch (skinFragment.heroTypeFilter){
            case 0:
                allFilterView.setTextColor(0xFF00FFC6);
                break;
            case 1:
                warriorFilterView.setTextColor(0xFF00FFC6);
                break;
            case 2:
                mageFilterView.setTextColor(0xFF00FFC6);
                break;
            case 3:
                tankFilterView.setTextColor(0xFF00FFC6);
                break;
            case 4:
                assassinFilterView.setTextColor(0xFF00FFC6);
                break;
            case 5:
                shooterFilterView.setTextColor(0xFF00FFC6);
                break;
            case 6:
                supportFilterView.setTextColor(0xFF00FFC6);
                break;
        }

        this.setContentView(contentView);

        // Outside touches close the popup, and because it is focusable it receives key events such
        // as Back while open.
        setOutsideTouchable(true);
        setFocusable(true);
        containerView = contentView.findViewById(R.id.container);
        setAnimationStyle(R.style.pop_window_anim_none);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent, non-null background is set because PopupWindow needs a background
        // for outside touches to dismiss it on some platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        maskView = contentView.findViewById(R.id.mask);
        // Any touch on the mask, starting with the first down event, dismisses the popup, and
        // returning true consumes it so nothing beneath reacts.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SkinFilterPopupWindow.this.dismiss();
                return true;
            }
        });
    }

    /**
     * Shows the popup under the anchor, shifted up by 10 dp. For example, density 3.0 gives -30 px
     * and density 2.0 gives -20 px.
     */
    public void showBelow(View view) {

        if (dropDownOffset == 0) {
            dropDownOffset = (int) (-10 * ScreenManager.getInstance().getDensity());
        }

        showAsDropDown(view, 0, dropDownOffset);
    }


    @Override
    public void onClick(View v) {

        // Uses the same codes as the highlight in initViews. An unknown id changes nothing and
        // leaves the popup open.
        switch (v.getId()) {
            case R.id.window_all: {
                skinFragment.setHeroTypeFilter(0);
                dismiss();
            }
            break;

            case R.id.window_sheshou: {
                skinFragment.setHeroTypeFilter(5);
                dismiss();
            }
            break;
            case R.id.window_tanke: {
                skinFragment.setHeroTypeFilter(3);
                dismiss();
            }
            break;
            case R.id.window_zhanshi: {
                skinFragment.setHeroTypeFilter(1);
                dismiss();
            }
            break;
            case R.id.window_fashi: {
                skinFragment.setHeroTypeFilter(2);
                dismiss();
            }
            break;
            case R.id.window_cike: {
                skinFragment.setHeroTypeFilter(4);
                dismiss();
            }
            break;
            case R.id.window_fuzhu: {
                skinFragment.setHeroTypeFilter(6);
                dismiss();
            }
            break;
        }

    }
}
