/*
 * Moves notice records between the local database and strings: it deletes and saves records, reads
 * the last update time, and serializes stored notices to JSON. Each method creates its own
 * NoticeDBModel, so no state is kept between calls. Saving parses one JSON message and stores it
 * through NoticeInfo. Reading builds a {"list":[...]} document, and image notices also carry a
 * picUrlList built the same way as in getNoticePictureInfo.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.db.NoticeDBModel;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_CONTENTTYPE;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;
import com.tencent.msdk.tools.T;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSDKNoticeUtil {

	//获取公告上次更新时间
	public static String getNoticeLastUpdateTime(String appid, String openid)
	{
		String result;
		
		NoticeDBModel ms = new NoticeDBModel();	
		result = ms.getLastUpdateTimeByAppIdAndOpenId(appid, openid);
		MLog.i("updateTime:" + result);
		
		return result;
	}
	
	//删除失效的公告数据
	public static void deleteExpireNoticeData(String invalidMsgIds)
	{
		// Null or empty input skips the database; the id list is passed to the model unparsed.
		if(T.ckIsEmpty(invalidMsgIds))
		{
			MLog.i("invalidMsgIds is null");
			return;
		}
		
		NoticeDBModel ms = new NoticeDBModel();
		int cont = ms.deleteNoticeInDBByMsgList(invalidMsgIds);
		MLog.i("Num of notice has been deleted：" + cont);
	}
	
	//保存公告数据
	public static void saveNoticeData(String msgData)
	{
		if (T.ckIsEmpty(msgData))
		{
			MLog.i("msgData is null");
			return;
		}
		
		MLog.i("To save msgData:" + msgData);
		try 
		{
			// Invalid JSON throws here and is only logged, so nothing is saved.
			JSONObject jsonObj = new JSONObject(msgData);
			if(jsonObj != null)
			{
				// optString gives "" when updateTime is absent instead of throwing.
				String updateTime = jsonObj.optString("updateTime");
				
				NoticeInfo noticeinfo = new NoticeInfo();
				noticeinfo.getBaseInfoFromJson(jsonObj, updateTime);
				
				NoticeDBModel ms = new NoticeDBModel();
				ms.save(noticeinfo);		
			}
		} 
		catch (JSONException e) 
		{
			MLog.e(e);
			MLog.w("Save notice data failed!msgData:" + msgData);
		}
	}
	
	//获取公告数据
	public static String getNoticeData(String appid, String openid, String scene)
	{
		MLog.i("getNoticeData of appid:" + appid + " openid:" + openid + " scene:" + scene);
		String result = "";
		NoticeDBModel ms = new NoticeDBModel();
		Vector<NoticeInfo> allnotice;
		
		// All records are returned only when all three filters are empty. Otherwise appid, openid
		// and scene filter records of every notice type.
		if(T.ckIsEmpty(appid) && T.ckIsEmpty(openid) && T.ckIsEmpty(scene))
			allnotice = ms.getAllNoticeRecord();
		else
			allnotice = ms.getNoticeRecordBySceneAndType(appid, openid, eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, scene);
		
		JSONObject jsonobj = new JSONObject();
		try{
			JSONArray jsonarr = new JSONArray ();
			for(NoticeInfo val : allnotice)
			{
				JSONObject jsonnotice = new JSONObject();
				jsonnotice.put("appid", val.mAppId);
				jsonnotice.put("msgid", val.mNoticeId);
				jsonnotice.put("msgContent", val.mNoticeContent);
				jsonnotice.put("msgUrl", val.mNoticeUrl);
				jsonnotice.put("title", val.mNoticeTitle);
				jsonnotice.put("noticeType", val.mNoticeType.val());
				jsonnotice.put("beginTime", val.mNoticeStartTime);
				jsonnotice.put("endTime", val.mNoticeEndTime);
				jsonnotice.put("openid", val.mOpenId);
				jsonnotice.put("scene", val.mNoticeScene);
				jsonnotice.put("contentType", val.mNoticeContentType.val());
				jsonnotice.put("contentUrl", val.mNoticeContentWebUrl);
				jsonnotice.put("order", val.mNoticeOrder);
				jsonnotice.put("custom", val.mNoticeCustom);
				// Image notices get a picUrlList. The mNoticeHImg pair becomes an entry with
				// screenDir 2, then the mNoticeVImg pair one with screenDir 1, each only if both
				// url and hash are non-empty. Example: only the V pair set yields one entry;
				// neither set yields an empty list.
				if (val.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE) {
					JSONArray picUrlList = new JSONArray();
					if (val.mNoticeHImgUrl.length() > 0 && val.mNoticeHImgHash.length() > 0) {
						JSONObject picUrlObject = new JSONObject();
						picUrlObject.put("picUrl", val.mNoticeHImgUrl);
						picUrlObject.put("hashValue", val.mNoticeHImgHash);
						picUrlObject.put("screenDir", 2);
						picUrlList.put(picUrlObject);
					}
					if (val.mNoticeVImgUrl.length() > 0 && val.mNoticeVImgHash.length() > 0) {
						JSONObject picUrlObject = new JSONObject();
						picUrlObject.put("picUrl", val.mNoticeVImgUrl);
						picUrlObject.put("hashValue", val.mNoticeVImgHash);
						picUrlObject.put("screenDir", 1);
						picUrlList.put(picUrlObject);
					}
					jsonnotice.put("picUrlList", picUrlList);
				}
				jsonarr.put(jsonnotice);
			}
			jsonobj.put("list", jsonarr);
			result = jsonobj.toString();
		}catch (JSONException e) {
			
			// On failure result stays "", while the log below still counts every record read.
			MLog.w("Change to json string error");
		}
		
		MLog.i("Got notice data,count:" + allnotice.size() + " data:" + result);
		return result;
	}

	public static String getNoticePictureInfo(String msgid) {
		String result = "";
		NoticeDBModel ms = new NoticeDBModel();
		Vector<NoticeInfo> notice;

		notice = ms.getNoticeRecordByMsgId(msgid, eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL);

		// Only the first matching record is used. No record, or a notice that is not an image,
		// returns "".
		if (notice.size() > 0) {
			if (notice.get(0).mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE) {
				NoticeInfo val = notice.get(0);
				JSONObject jsonobj = new JSONObject();
				try {
					JSONArray jsonarr = new JSONArray();
					if (val.mNoticeHImgUrl.length() > 0 && val.mNoticeHImgHash.length() > 0) {
						JSONObject hJson = new JSONObject();
						hJson.put("picUrl", val.mNoticeHImgUrl);
						hJson.put("hashValue", val.mNoticeHImgHash);
						hJson.put("screenDir", 2);
						jsonarr.put(hJson);
					}
					if (val.mNoticeVImgUrl.length() > 0 && val.mNoticeVImgHash.length() > 0) {
						JSONObject vJson = new JSONObject();
						vJson.put("picUrl", val.mNoticeVImgUrl);
						vJson.put("hashValue", val.mNoticeVImgHash);
						vJson.put("screenDir", 1);
						jsonarr.put(vJson);
					}
					jsonobj.put("picUrlList", jsonarr);
				} catch (JSONException e) {

					MLog.w("Change to json string error");
				}
				// After a JSON error this still serializes the partial object, at worst "{}".
				result = jsonobj.toString();
			}
		}
		return result;
	}
}
