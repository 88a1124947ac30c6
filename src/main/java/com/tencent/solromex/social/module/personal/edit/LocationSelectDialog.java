/*
 * Shows a province and city picker on two linked wheels and hands the chosen pair to a listener
 * when OK is tapped. syncRenderFirstScreen reads the "defaultLocation" argument and calls
 * loadLocation. loadLocation fetches the province list, maps the location to wheel indexes and
 * fills both wheels. If the location cannot be mapped, it resolves an area code from the cached
 * position and runs once more. Wheel changes keep selectedProvince and selectedCity current, and
 * onClick reads those two fields.
 */
package com.tencent.solromex.social.module.personal.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.lbs.CityInfo;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.lbs.ProvinceInfo;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.personal.edit.widget.adapters.AbstractWheelAdapter;
import com.tencent.solromex.social.module.personal.edit.widget.views.OnWheelChangedListener;
import com.tencent.solromex.social.module.personal.edit.widget.views.WheelView;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LocationSelectDialog extends BaseTitleBarFragment implements View.OnClickListener {
    @Bind(R.id.dialog_change_location_ok)
    TextView okBtnTxt;

    @Bind(R.id.dialog_change_location_address_province)
    WheelView mAddressProvince;

    @Bind(R.id.dialog_change_location_address_city)
    WheelView mAddressCity;


    /**
     * Stays null unless setOnLocationSelectedListener is called; OK then just closes the dialog.
     */
    private LocationSelectDialog.OnLocationSelectedListener listener;
    /**
     * Both selections stay null until the first load completes, so an early OK reports nulls.
     */
    private ProvinceInfo selectedProvince;
    private CityInfo selectedCity;
    private LocationSelectDialog.LocationWheelAdapter provinceAdapter;
    private LocationSelectDialog.LocationWheelAdapter cityAdapter;

    /**
     * Normal and selected sizes are equal, so the centred row is not drawn larger than the others.
     */
    private int normalTextSize = 16;
    private int selectedTextSize = 16;
    /**
     * Starts at -10 so the first loadLocation call, even with the default 0, is not skipped by the
     * same-location check.
     */
    private int initialLocation = -10;

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_location, container, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Tints the whole root with the shadow colour and turns off the app background, so the
        // content behind shows through like a dialog.
        this.rootView.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        if (this.rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout)this.rootView).setDrawNothing(true);
        }
        // A missing "defaultLocation" argument means location 0.
        int defaultLocation = getArguments().getInt("defaultLocation", 0);
        loadLocation(defaultLocation, false);
    }

    private void loadLocation(int location, boolean reload) {
        // Repeat calls for the location already loaded do nothing unless reload is set. For
        // example, two calls with 0 build the wheels once.
        if (initialLocation == location && !reload) {
            return;
        }

        initialLocation = location;
        // The loading screen stays up until the province list arrives.
        showFullScreenLoading();
        LocationResUtil.getProvinceList(new IAsyncListener<List<ProvinceInfo>>() {
            @Override
            public void onResult(List<ProvinceInfo> provinceInfos) {
                hideFullScreenLoading();
                // Maps the location to a province index and a city index within the fetched lists.
                LocationResUtil.getLocationIndex(location, new IAsyncListener<LocationResUtil.AddressIndex>() {
                    @Override
                    public void onResult(LocationResUtil.AddressIndex addressIndex) {
                        if (addressIndex == null && !reload) {
                            // Unknown location: resolve the area code of the cached position and retry once
                            LocationResUtil.getLocationAreaCode(new String[]{new String[]{LbsUtil.LocationCache.getProprovince()}[0], new String[]{LbsUtil.LocationCache.getCity2()}[0]}, new IAsyncListener<Integer>() {
                                @Override
                                public void onResult(Integer t) {
                                    // The retry passes reload true, so it skips the same-location
                                    // check and cannot retry again.
                                    loadLocation(t, true);
                                }
                            });
                        } else {
                            // A null index reaches this branch only on the reload pass, and then
                            // both wheels start at their first entry.
                            int provinceIdx = 0;
                            int cityIdx = 0;
                            if (addressIndex != null) {
                                provinceIdx = addressIndex.ProviceIndex;
                                cityIdx = addressIndex.CityIndex;
                            }
                            //初始化省
                            ArrayList<String> pros = new ArrayList<>();
                            for (int i = 0; i < provinceInfos.size(); i++) {
                                pros.add(provinceInfos.get(i).name);
                            }

                            // The current item is passed to the adapter and also set on the wheel
                            // below, so both agree on the starting row.
                            provinceAdapter = new LocationSelectDialog.LocationWheelAdapter(getContext(), pros, provinceIdx, normalTextSize, selectedTextSize);
                            mAddressProvince.setVisibleItems(5);// 设置可见条目数量
                            mAddressProvince.setViewAdapter(provinceAdapter);
                            mAddressProvince.setCurrentItem(provinceIdx);

                            // Must be set before updateCityList, which reads this province's city
                            // list.
                            selectedProvince = provinceInfos.get(provinceIdx);
                            updateCityList(cityIdx);

                            mAddressProvince.addChangingListener(new OnWheelChangedListener() {
                                @Override
                                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                                    // Fetches the province list again rather than reusing
                                    // provinceInfos. It takes the wheel's current item at callback
                                    // time and resets the city wheel to its first city. For
                                    // example, moving from province 3 to 5 selects t.get(5) and
                                    // city 0.
                                    LocationResUtil.getProvinceList(new IAsyncListener<List<ProvinceInfo>>() {
                                        @Override
                                        public void onResult(List<ProvinceInfo> t) {
                                            selectedProvince = t.get(wheel.getCurrentItem());
                                            updateCityList(0);
                                        }
                                    });


                                }
                            });

                            mAddressCity.addChangingListener(new OnWheelChangedListener() {
                                @Override
                                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                                    // Indexes into the province selected when the wheel moved,
                                    // which updateCityList has already loaded into this wheel.
                                    List<CityInfo> citys = selectedProvince.mCityList;
                                    selectedCity = citys.get(wheel.getCurrentItem());
                                }
                            });
                        }
                    }
                });
            }
        });
    }



    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * Rebuilds the city wheel from selectedProvince and selects cityIdx. cityIdx must be within
     * that province's city list. The context check covers callbacks that arrive after the fragment
     * is detached; in that case the wheel is left untouched and the skip is logged.
     */
    private void updateCityList(int cityIdx) {
        if (getContext() != null && isAdded()) {
            List<CityInfo> citys = selectedProvince.mCityList;
            ArrayList<String> cs = new ArrayList<>();
            for (int i = 0; i < citys.size(); i++) {
                cs.add(citys.get(i).name);
            }
            // Sets selectedCity here so OK reports the shown city even if the city wheel was never
            // moved.
            selectedCity = citys.get(cityIdx);
            cityAdapter = new LocationSelectDialog.LocationWheelAdapter(getContext(), cs, cityIdx, normalTextSize, selectedTextSize);
            mAddressCity.setVisibleItems(5);// 设置可见条目数量
            mAddressCity.setViewAdapter(cityAdapter);
            mAddressCity.setCurrentItem(cityIdx);
        } else {
            Logger.e("LocationSelectDialog", "updateCityWhenProvinceChanged getcontext is null - " + getContext());
        }
    }

    /**
     * A wheel adapter over a plain list of strings. SexSelectDialog reuses it for its options.
     */
    public static class LocationWheelAdapter extends AbstractWheelAdapter {


        ArrayList<String> items;

        protected LocationWheelAdapter(Context context, ArrayList<String> provinces, int currentItem, int textSize, int currentTextSize) {
            super(context, R.layout.item_location_select, 0, currentItem, textSize, currentTextSize);
            this.items = provinces;
            // Tells the base adapter which TextView inside item_location_select receives
            // getItemText.
            this.setItemTextResource(R.id.location_select_txt);
        }





        @Override
        public View getItem(int index, View cachedview, ViewGroup parent) {
            // Adds nothing to the base item view.
            View view = super.getItem(index, cachedview, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns a null entry into the text "null" instead of failing.
            return items.get(index) + "";
        }
    }

    public void setOnLocationSelectedListener(LocationSelectDialog.OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the province and city current when OK is tapped; either may be null if loading has
     * not finished.
     */
    public static interface OnLocationSelectedListener {
        public void onClick(ProvinceInfo provinceInfo, CityInfo cityInfo);
    }

    @Override
    @OnClick({R.id.dialog_change_location_cancel, R.id.dialog_change_location_parent, R.id.dialog_change_location_ok})
    public void onClick(View v) {
        // Cancel and the shadow parent both close without notifying. OK notifies first, then
        // closes.
        switch (v.getId()) {
            case R.id.dialog_change_location_cancel:
            case R.id.dialog_change_location_parent:
                finishSelf();
                break;
            case R.id.dialog_change_location_ok:
                if (listener != null) {
                    listener.onClick(selectedProvince, selectedCity);
                }
                finishSelf();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty because this dialog has no database observers, title bar or account handling of
     * its own.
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
