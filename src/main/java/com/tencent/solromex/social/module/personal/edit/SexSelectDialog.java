/*
 * Shows a single-choice wheel over the strings passed in the "data" argument and reports the
 * chosen index on OK. syncRenderFirstScreen reads "selectedIdx" and "data", clamps the start index
 * and fills the wheel using LocationSelectDialog's adapter. Moving the wheel updates selectedIndex
 * and selectedSex and recolours the OK text. onClick reads the wheel's current item directly
 * before notifying.
 */
package com.tencent.solromex.social.module.personal.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.personal.edit.widget.views.OnWheelChangedListener;
import com.tencent.solromex.social.module.personal.edit.widget.views.WheelView;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SexSelectDialog extends BaseTitleBarFragment implements View.OnClickListener {
    @Bind(R.id.dialog_change_location_ok)
    TextView okBtnTxt;

    @Bind(R.id.dialog_change_sex_wheelview)
    WheelView mAddressProvince;


    private String[] options;
    private String selectedSex;
    private OnSexSelectedListener listener;
    private int selectedIndex;
    /**
     * Borrows the location dialog's string wheel adapter; nothing here is location specific.
     */
    private LocationSelectDialog.LocationWheelAdapter wheelAdapter;

    private int normalTextSize = 16;
    private int selectedTextSize = 16;
    /**
     * Holds the raw "selectedIdx" argument before it is clamped.
     */
    private int initialIndex = 0;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_sex, container, false);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        this.rootView.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        if (this.rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout)this.rootView).setDrawNothing(true);
        }
        initialIndex = getArguments().getInt("selectedIdx", 0);
        options = getArguments().getStringArray("data");
        // Without "data" there is nothing to show, so an error toast appears and the fragment pops
        // before any wheel is set up.
        if (options == null) {
            CustomToastView.showToastView("出错了，没有数据");
            pop();
            return;
        }
        // Copies the array into an ArrayList because the adapter's constructor takes one.
        ArrayList items = new ArrayList();
        items.addAll(Arrays.asList(options));

        // Checks both bounds; an index outside the list falls back to entry 0.
        int index = initialIndex >= 0 && initialIndex < items.size() ? initialIndex : 0;
        // For example, with two options and selectedIdx 5, the index falls back to 0 and the first
        // option is preselected.
        selectedSex = (String) items.get(index);
        wheelAdapter = new LocationSelectDialog.LocationWheelAdapter(getContext(), items, index, normalTextSize, selectedTextSize);
        mAddressProvince.setVisibleItems(2);// 设置可见条目数量
        mAddressProvince.setViewAdapter(wheelAdapter);
        mAddressProvince.setCurrentItem(index);

        mAddressProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedIndex = wheel.getCurrentItem();
                selectedSex = (String) items.get(selectedIndex);
                // Recolours OK once the user moves the wheel, marking that the choice changed.
                okBtnTxt.setTextColor(getResources().getColor(R.color.color_5));
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * Without a listener, OK only closes the dialog.
     */
    public void setOnSexSelectedListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    public static interface OnSexSelectedListener {
        /**
         * Receives only the index into "data", not the option string.
         */
        public void onClick(int index);
    }

    @Override
    @OnClick({R.id.dialog_change_location_cancel, R.id.dialog_change_location_parent, R.id.dialog_change_location_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_change_location_cancel:
            case R.id.dialog_change_location_parent:
                finishSelf();
                break;
            case R.id.dialog_change_location_ok:
                if (listener != null) {
                    // Reads the wheel again so the index is right even if the wheel never moved
                    // and the change listener never ran.
                    selectedIndex = mAddressProvince.getCurrentItem();
                    listener.onClick(selectedIndex);
                }
                finishSelf();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty because this dialog needs no database observers, title bar or account handling.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void onAccountLogin(long currentUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    /**
     * Arguments are read in syncRenderFirstScreen through getArguments instead.
     */
    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }


}
