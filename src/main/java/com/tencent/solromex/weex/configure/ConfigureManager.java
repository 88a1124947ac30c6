/*
 * Parses the server's configuration response and keeps parts of it in memory for later reads.
 * parseServerResp pulls out the app, splash and carousel sections, and the page section only when
 * a page reset is requested, and hands each one to its own parser. Splash entries pile up in an
 * in-memory list, while the carousel array is replaced only by a non-empty one. Page entries are
 * checked, written through the WeexCenter singleton into shared preferences, and then sent as one
 * list to WeexService. That last step uses the Context stored by parseServerResp, so it should
 * follow a call to it, and each parser swallows its own exceptions.
 */
package com.tencent.solromex.weex.configure;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.solromex.weex.constants.WeexConstants;
import com.tencent.solromex.weex.model.HotRefreshModel;
import com.tencent.solromex.weex.model.HotRefreshResult;
import com.tencent.solromex.weex.service.WeexService;

import java.util.ArrayList;

public class ConfigureManager {
    /**
     * Each parse appends here and nothing in this class clears it, so two responses with two
     * entries each leave four items.
     */
    private ArrayList<SplashScreenInfo> splashScreenInfoList=new ArrayList<>();
    /**
     * Null until the first non-empty carousel array arrives; after that, an empty or missing array
     * keeps the previous one.
     */
    private JSONArray carouselArrayList = null;
    /**
     * The singleton keeps this across calls, and parsePageInfo reads it to build and start the
     * service intent.
     */
    private Context mContext = null;

    private static class SingletonInstance {
        private static final ConfigureManager INSTANCE = new ConfigureManager();
    }

    private ConfigureManager(){
    }
    public static ConfigureManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Null or empty input returns before the Context is stored. Any parse failure, such as
     * malformed JSON, is caught below and quietly ends the call, so sections after the failing one
     * are not processed.
     */
    public void parseServerResp(String sResp, Context context, boolean isPageReset){
        if(TextUtils.isEmpty(sResp)){
            return;
        }
        // This has to happen before parsePageInfo runs, because the service start needs it.
        this.mContext = context;
        try{
            JSONObject json = JSON.parseObject(sResp);
            if(null == json){
                return;
            }
            String appInfo = json.getString("appInfo");
            parseAppInfo(appInfo);

            JSONArray splashScreenInfo = json.getJSONArray("splashScreenInfo");
            parseSplashScreenInfo(splashScreenInfo);

            JSONArray carouselInfo = json.getJSONArray("carouselInfo");
            parseCarouselInfo(carouselInfo);

            // Without a reset the page list is ignored, so no preferences are written and no
            // service is started.
            if(isPageReset){
                JSONArray pageInfo = json.getJSONArray("pageInfo");
                parsePageInfo(pageInfo);
            }

        }catch(Exception e){

        }
    }

    public void parseAppInfo(String appInfo){

    }

    public void parseSplashScreenInfo(JSONArray splashScreenInfoList){
        // A null or empty array leaves the list unchanged.
        if(null == splashScreenInfoList || splashScreenInfoList.size()<=0){
            return;
        }
        try{
            for(int i = 0; i<splashScreenInfoList.size(); i++){
                // Each element is turned back into text and parsed again into the bean. A failure
                // on one element stops the loop but keeps the entries already added.
                SplashScreenInfo info = JSON.parseObject(splashScreenInfoList.get(i).toString(), SplashScreenInfo.class);
                this.splashScreenInfoList.add(info);
            }
        }catch(Exception e){

        }
    }

    public void parseCarouselInfo(JSONArray carouselArrayList){
        if(null == carouselArrayList || carouselArrayList.size()<=0){
            return;
        }
        this.carouselArrayList = carouselArrayList;
    }

    public JSONArray getCarouselADList(){
        return carouselArrayList;
    }

    /**
     * Writes each page's JS name, target, force version and download URL to shared preferences,
     * then starts WeexService with the whole list. A page with a non-numeric version or force
     * version is skipped.
     */
    public void parsePageInfo(JSONArray pageInfo){
        if(null == pageInfo || pageInfo.size()<=0){
            return;
        }
        try{
            //页面信息
            ArrayList<PageInfo> arrayList = new ArrayList<>();
            // One element that fails to parse throws out to the outer catch, so no page is
            // processed and the service is not started.
            for(int i = 0; i<pageInfo.size(); i++){
                arrayList.add(JSON.parseObject(pageInfo.get(i).toString(), PageInfo.class));
            }

            HotRefreshResult result = new HotRefreshResult();
            result.data = new HotRefreshResult.HotRefreshData();
            result.data.list = new ArrayList<>();

            for(int i = 0; i<arrayList.size(); i++){
                try{
                    // The results are thrown away; these calls only test that both strings parse.
                    // A null or non-numeric value throws NumberFormatException, so iVersion "3"
                    // with iForceVersion "v2" skips that page.
                    Integer.valueOf(arrayList.get(i).iVersion);
                    Integer.valueOf(arrayList.get(i).iForceVersion);
                }catch(NumberFormatException e){
                    continue;
                }
                HotRefreshModel hotRefreshModel = new HotRefreshModel();
                hotRefreshModel.mod_id = arrayList.get(i).iPageId;
                hotRefreshModel.version = arrayList.get(i).iVersion;
                hotRefreshModel.force_version = arrayList.get(i).iForceVersion;
                hotRefreshModel.iUpdateType = arrayList.get(i).iUpdateType;
                hotRefreshModel.url = arrayList.get(i).sPacketUrl;
                hotRefreshModel.md5 = arrayList.get(i).sHash;
                WeexCenter.getInstance().setWeexToJsNameMap(arrayList.get(i).iPageId, arrayList.get(i).sJsName);
                // iVersion was checked above, so Integer.valueOf does not throw here.
                WeexCenter.getInstance().setTargetVersion(arrayList.get(i).iPageId, Integer.valueOf(arrayList.get(i).iVersion));
                //首页没有本地缓存js默认不执行
                if(arrayList.get(i).iPageId.equals("1") && WeexCenter.getInstance().getCurrentVersion(arrayList.get(i).iPageId) == 0){
                    // Page "1" with a current version of 0 has no installed bundle, so its
                    // refreshed flag is cleared. A null iPageId throws in the check above, and the
                    // outer catch then drops every remaining page.
                    WeexCenter.getInstance().setWeexIndexHotRefreshed(arrayList.get(i).iPageId, false);
                }
                result.data.list.add(hotRefreshModel);
            }

            // Reached with an empty list only when pageInfo parsed to nothing or every page was
            // skipped, so no service start happens then.
            if(result.data == null || result.data.list == null || result.data.list.size()<=0){
                return;
            }

            // This second pass writes the target version again after the first loop already set
            // it.
            for(HotRefreshModel model : result.data.list){
                // Force version is stored before the target version and URL; both were checked
                // above.
                WeexCenter.getInstance().setForceVersion(model.mod_id, Integer.valueOf(model.force_version));
                WeexCenter.getInstance().setTargetVersion(model.mod_id, Integer.valueOf(model.version));
                WeexCenter.getInstance().setWeexDownLoadUrl(model.mod_id, model.url);
            }
            // If mContext is still null because parseServerResp never ran, startService throws and
            // the catch below swallows it.
            Intent intent = new Intent(mContext, WeexService.class);
            // Sent as a Serializable extra keyed by HOT_REFRESH_LIST, holding only the pages that
            // passed the version check.
            intent.putExtra(WeexConstants.HOT_REFRESH_LIST, result.data.list);
            mContext.startService(intent);
        }catch(Exception e){

        }

    }

}
