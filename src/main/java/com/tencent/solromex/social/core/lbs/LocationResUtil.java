/*
 * Loads a province and city list from a bundled plist asset and answers lookups between city
 * codes, index pairs and province or city names. getProvinceList is the single way in: it answers
 * at once from the static cache, or queues the listener and starts one background parse whose
 * completion is posted through ThreadPool.postUI to every queued listener. loadAddressList fills
 * both the province list and a city-code-to-position map, and the lookup methods read that map
 * inside their callbacks. clearMemory empties both caches so that the next request parses the
 * asset again.
 */
package com.tencent.solromex.social.core.lbs;

import android.text.TextUtils;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationResUtil {
    public static final String ASSETS_LOCATION_LIST = "city_list_cn.plist";
    /**
     * A single shared array is returned for unknown codes. It has three empty entries, while a
     * found location yields two entries.
     */
    public static final String[] EmptyLocation = {"", "", ""};

    /**
     * The cache is handed to every listener as is, and getProvinceList treats an empty list as not
     * yet loaded.
     */
    private static List<ProvinceInfo> sProvinceList = new ArrayList<ProvinceInfo>();
    /**
     * Keys are city codes and values are positions in sProvinceList; entries are written while
     * parsing runs.
     */
    private static HashMap<Integer, AddressIndex> sAddressIndexMap = new HashMap<Integer, AddressIndex>();
    /**
     * Once set, every later load skips parsing and leaves sProvinceList as it is.
     */
    private static boolean sHasOOM = false;

    /**
     * True while a background load is pending, so calls made during that time only join waitList
     * instead of starting a second parse.
     */
    private static boolean isRequest = false;
    private static ArrayList<IAsyncListener<List<ProvinceInfo>>> waitList = new ArrayList<IAsyncListener<List<ProvinceInfo>>>();

    /**
     * Turns a city code into display text through getLocationString. An unknown code yields
     * EmptyLocation, whose first two entries are both "", so the listener receives "".
     */
    public static void getLocationDisplayString(int code, final IAsyncListener<String> listener){
        if(listener == null){
            return;
        }

        getLocationString(code, new IAsyncListener<String[]>() {
            @Override
            public void onResult(String[] result) {
                String value = getLocationDisplayString(result);
                listener.onResult(value);

            }
        });
    }

    /**
     * Returns the province alone when both names are equal: {"A","A"} gives "A" and {"A","B"}
     * gives "A  B". Fewer than two entries give "", and a null first entry throws
     * NullPointerException.
     */
    public static String getLocationDisplayString(String[] value){
        if(value == null || value.length < 2){
            return "";
        }

        String province = value[0];
        String city = value[1];
        if(!province.equals(city)) {
            return province + "  " + city;
        }else{
            return province;
        }
    }

    /**
     * Clears in place rather than replacing, so the next getProvinceList call sees an empty list
     * and parses the asset again.
     */
    public static void clearMemory(){
        if(sProvinceList != null){
            sProvinceList.clear();
        }
        if(sAddressIndexMap != null){
            sAddressIndexMap.clear();
        }
    }

    /**
     * Once the list is ready, the code is looked up in sAddressIndexMap and the names at the
     * stored positions are read. The result is {province name, city name}, or EmptyLocation when
     * the code is absent.
     */
    public static void getLocationString(final int code, final IAsyncListener<String[]> listener) {
        if(listener == null){
            return;
        }


        getProvinceList(new IAsyncListener<List<ProvinceInfo>>() {
            @Override
            public void onResult(List<ProvinceInfo> result) {
                String[] resResult = EmptyLocation;
                AddressIndex mAddressIndex = sAddressIndexMap.get(code);
                if (mAddressIndex != null) {
                    // ProviceIndex was recorded against the list built in the same parse, and
                    // ArrayList.get throws for an out-of-range index rather than returning null.
                    ProvinceInfo provinceInfo = result.get(mAddressIndex.ProviceIndex);
                    if (provinceInfo == null) {
                        listener.onResult(resResult);
                        return;
                    }

                    CityInfo cityInfo = provinceInfo.mCityList.get(mAddressIndex.CityIndex);
                    if (cityInfo == null) {
                        listener.onResult(resResult);
                        return;
                    }

                    resResult = new String[]{provinceInfo.name,cityInfo.name};
                }
                listener.onResult(resResult);
            }
        });
    }

    /**
     * Once the list is ready, passes the stored AddressIndex, or null for a code that was never
     * parsed.
     */
    public static void getLocationIndex(final int code, final IAsyncListener<AddressIndex> listener){
        if(listener == null){
            return;
        }

        getProvinceList(new IAsyncListener<List<ProvinceInfo>>() {
            @Override
            public void onResult(List<ProvinceInfo> result) {
                AddressIndex addressIndex = sAddressIndexMap.get(code);
                listener.onResult(addressIndex);
            }
        });
    }

    /**
     * Maps a {province name, city name} pair to the city code. Null input, fewer than two entries,
     * or two empty names answer -1 at once, without loading.
     */
    public static void getLocationAreaCode(final String[] addresStringArray, final IAsyncListener<Integer> listener){
        if(listener == null){
            return;
        }

        if(addresStringArray == null ||addresStringArray.length < 2 ){
            listener.onResult(-1);
            return;
        }

        if((TextUtils.isEmpty(addresStringArray[0]) && TextUtils.isEmpty(addresStringArray[1]))){
            listener.onResult(-1);
            return;
        }


        getProvinceList(new IAsyncListener<List<ProvinceInfo>>() {
            @Override
            public void onResult(List<ProvinceInfo> result) {
                // 0 means not found. For example {"A", ""} passes the checks above, but
                // loadAddressList skips unnamed cities, so this yields 0.
                int code = 0;
                for (int i = 0; i < result.size(); i++) {
                    ProvinceInfo provinceInfo = result.get(i);
                    // Names must match exactly, and a province with the right name but no matching
                    // city does not end the search.
                    if (provinceInfo.name.equals(addresStringArray[0])) {
                        List<CityInfo> cityInfoList = provinceInfo.mCityList;
                        for (int j = 0; j < cityInfoList.size(); j++) {
                            CityInfo cityInfo = cityInfoList.get(j);
                            if (cityInfo.name.equals(addresStringArray[1])) {
                                code = cityInfo.code;
                                listener.onResult(code);
                                return;
                            }
                        }
                    }
                }
                listener.onResult(code);
            }
        });
    }

    /**
     * A non-empty cache is passed straight to the listener on the caller's thread. Otherwise the
     * listener is queued, and a load starts if none is pending. A null listener still starts a
     * load, which fills the cache for later calls.
     */
    public static void getProvinceList(IAsyncListener<List<ProvinceInfo>> listener){
        if(sProvinceList != null && sProvinceList.size() > 0){
            if(listener != null){
                listener.onResult(sProvinceList);
            }
        }else {
            if(listener != null){
                waitList.add(listener);
            }
            // isRequest is reset and waitList is cleared once the queued callers are notified, so
            // a later call made while the list is empty starts a new load.
            if(!isRequest){
                isRequest = true;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // The return value is unused, because results arrive through sProvinceList
                        // and sAddressIndexMap.
                        loadAddressList();
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                // The queue is copied and cleared, and isRequest is reset, before
                                // anyone is called. A listener that calls getProvinceList again
                                // while the list is still empty is therefore queued for a new load
                                // rather than added to the list being iterated.
                                ArrayList<IAsyncListener<List<ProvinceInfo>>> listeners = new ArrayList<IAsyncListener<List<ProvinceInfo>>>(waitList);
                                waitList.clear();
                                isRequest = false;
                                for(int i = 0; i < listeners.size(); i ++){
                                    // Listeners get the shared list, which is empty if parsing
                                    // failed or was skipped after an out-of-memory error.
                                    listeners.get(i).onResult(sProvinceList);
                                }
                            }
                        });
                    }
                },new RunnableOptions(true));
            }
        }
    }



    /**
     * Runs on the background thread started by getProvinceList. It builds provinces in a local
     * list and copies them into sProvinceList only at the end, while index entries go into
     * sAddressIndexMap as each city is read.
     */
    private static List<ProvinceInfo> loadAddressList() {
        PListXMLParser parser = new PListXMLParser();
        PListXMLHandler handler = new PListXMLHandler();
        parser.setHandler(handler);

        // After one out-of-memory error, parsing is not attempted again in this process, and the
        // existing list contents are returned unchanged.
        if (sHasOOM) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.e(7, "LocationResUtil::: loadAddressList - hasOOM!");
                }
            });
            return sProvinceList;
        }

        try {
            // A parse failure is logged and not rethrown, so the code below goes on with whatever
            // the handler built, possibly nothing.
            parser.parse(BaseAppLike.getGlobalContext().getAssets().open(ASSETS_LOCATION_LIST));
        } catch (final Exception e) {
            e.printStackTrace();
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.e(7, "LocationResUtil::: loadAddressList - error!", e);
                }
            });
        } catch (final OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    TraceLogger.e(7, "LocationResUtil::: loadAddressList - OOM occur!", outOfMemoryError);
                }
            });
            sHasOOM = true;
        }
        PList result = handler.getPlist();

        Dict dataDict = new Dict();
        // Without a parsed plist, the empty Dict holds no "Province" array, so no provinces are
        // added and sProvinceList ends up emptied.
        if(result != null) {
            dataDict = (Dict) result.getRootElement();
        }

        List<ProvinceInfo> provinceList = new ArrayList<ProvinceInfo>();


        Array provinceArray = dataDict.getConfigurationArray("Province");
        // A missing "Code" reads as 0, so cities without a code all share map key 0 and the last
        // one parsed keeps it.
        com.longevitysoft.android.xml.plist.domain.Integer defaultValue = new com.longevitysoft.android.xml.plist.domain.Integer();
        defaultValue.setValue(0);
        for (int i = 0; provinceArray != null && i < provinceArray.size(); i++) {
            Dict provinceDict = (Dict) provinceArray.get(i);
            com.longevitysoft.android.xml.plist.domain.Integer provinceCode = provinceDict.getConfigurationIntegerWithDefault("Code", defaultValue);
            com.longevitysoft.android.xml.plist.domain.String provinceName = provinceDict.getConfiguration("Name");

            // Unnamed provinces are skipped before their cities are read, so those cities get no
            // map entry.
            if (provinceName == null || TextUtils.isEmpty(provinceName.getValue())) {
                continue;
            }
            List<CityInfo> cityList = new ArrayList<CityInfo>();
            Array cityArray = provinceDict.getConfigurationArray("City");

            // A province with no "City" array is left out of the list entirely rather than added
            // with no cities.
            if (cityArray != null) {
                for (int j = 0; j < cityArray.size(); j++) {
                    Dict cityDict = (Dict) cityArray.get(j);
                    com.longevitysoft.android.xml.plist.domain.Integer cityCode = cityDict.getConfigurationIntegerWithDefault("Code", defaultValue);
                    com.longevitysoft.android.xml.plist.domain.String cityName = cityDict.getConfiguration("Name");
                    if (cityName == null || TextUtils.isEmpty(cityName.getValue())) {
                        continue;
                    }
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.code = cityCode.getValue();
                    cityInfo.name = cityName.getValue();
                    cityList.add(cityInfo);
                    // provinceList.size() is read before this province is appended below, so it
                    // equals the index the province will get. For example, the second kept
                    // province's first named city is stored as (1, 0). Unnamed cities are skipped
                    // earlier and don't shift the city index, and a later city with the same code
                    // replaces this entry.
                    AddressIndex addressIndex = new AddressIndex(provinceList.size(), cityList.size() - 1, 0);
                    sAddressIndexMap.put(cityInfo.code, addressIndex);
                }

                ProvinceInfo provinceInfo = new ProvinceInfo();
                provinceInfo.code = provinceCode.getValue();
                provinceInfo.name = provinceName.getValue();
                provinceInfo.mCityList = cityList;
                provinceList.add(provinceInfo);

            }
        }

        //最终完成赋值
        sProvinceList.clear();
        // The list is refilled in place, not reassigned, so a list handed out earlier is the same
        // object and shows the new contents.
        sProvinceList.addAll(provinceList);
        return sProvinceList;
    }


    /**
     * Holds positions, not codes: one index into sProvinceList and one into that province's
     * mCityList, and loadAddressList always sets DistrictIndex to 0.
     */
    public static class AddressIndex {
        public int ProviceIndex = 0;
        public int CityIndex = 0;
        public int DistrictIndex = 0;

        public AddressIndex(int provice, int city, int district) {
            ProviceIndex = provice;
            CityIndex = city;
            DistrictIndex = district;
        }
    }
}
